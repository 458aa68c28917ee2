/*
 * Defines the supported message type strings and their Chinese display names. The annotation is
 * kept only in source, and lookups go through the companion's set and map.
 */
package app.message

/** 消息类型定义。 */
@Retention(AnnotationRetention.SOURCE)
annotation class NotificationType {

    companion object {

        /** 所有支持的消息类型。 */
        val TYPES = setOf(
            "gift_activity_start",
            "points_reminder",
            "ad_free_expiration_reminder",
            "mini_game_update",
            "plugin_game_update",
            "gift_pack_reminder",
            "app_notification"
        )

        /** 类型与展示名映射。 */
        val DISPLAY_NAMES = mapOf(
            "gift_activity_start" to "礼券活动开启",
            "points_reminder" to "积分提醒",
            "ad_free_expiration_reminder" to "免广告到期提醒",
            "mini_game_update" to "小游戏更新",
            "plugin_game_update" to "插件化游戏更新",
            "gift_pack_reminder" to "参与礼包提醒",
            "app_notification" to "应用通知",
        )

        /**
         * Returns null for any string outside the map's seven keys.
         */
        fun getDisplayName(type: String): String? = DISPLAY_NAMES[type]

        /**
         * Checks the set, not the map; both list the same seven types.
         */
        fun isKnownType(type: String): Boolean = TYPES.contains(type)
    }
}
