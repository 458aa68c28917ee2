/*
 * Gathers the app's string resource ids under fixed names for the plug-in SDK, which passes them
 * to Context.getString or similar calls to get the text. Each field only copies the generated id;
 * the text, and any format arguments a string expects, live in the app's string resources. Because
 * each field name matches its resource name, a removed or renamed string fails the build here
 * instead of at run time.
 */
package com.vivo.apf.sdk;

import com.vivo.minigamecenter.R;

/** The app's string resource ids that the plug-in SDK's classes use. */
public final class ApfSdkStringRes {
    /**
     * The ids with an android11 suffix sit beside plain counterparts, such as the two
     * grant-permission messages; choosing between them is up to the caller, as nothing here checks
     * the platform version.
     */
    public static final int apf_sdk_app_grant_permission_all_file_message_android11 = R.string.apf_sdk_app_grant_permission_all_file_message_android11;
    public static final int apf_sdk_app_grant_permission_cancel = R.string.apf_sdk_app_grant_permission_cancel;
    public static final int apf_sdk_app_grant_permission_message = R.string.apf_sdk_app_grant_permission_message;
    public static final int apf_sdk_app_grant_permission_message_android11 = R.string.apf_sdk_app_grant_permission_message_android11;
    public static final int apf_sdk_app_grant_permission_set = R.string.apf_sdk_app_grant_permission_set;
    /**
     * The four apf_sdk_engine_download_dialog ids are separate resources with cancel, launch,
     * message and title suffixes; code building that prompt must set each one itself.
     */
    public static final int apf_sdk_engine_download_dialog_cancel = R.string.apf_sdk_engine_download_dialog_cancel;
    public static final int apf_sdk_engine_download_dialog_launch = R.string.apf_sdk_engine_download_dialog_launch;
    public static final int apf_sdk_engine_download_dialog_message = R.string.apf_sdk_engine_download_dialog_message;
    public static final int apf_sdk_engine_download_dialog_title = R.string.apf_sdk_engine_download_dialog_title;
    public static final int apf_sdk_faq_commit_content_less_than_request = R.string.apf_sdk_faq_commit_content_less_than_request;
    public static final int apf_sdk_faq_commit_failed = R.string.apf_sdk_faq_commit_failed;
    public static final int apf_sdk_faq_commit_succeed = R.string.apf_sdk_faq_commit_succeed;
    /**
     * This field holds an id, not the pattern itself; any placeholders in the string are filled by
     * the caller through getString with format arguments.
     */
    public static final int apf_sdk_feedback_character_counter_pattern = R.string.apf_sdk_feedback_character_counter_pattern;
    public static final int apf_sdk_feedback_dialog_title = R.string.apf_sdk_feedback_dialog_title;
    public static final int apf_sdk_game_download_failed = R.string.apf_sdk_game_download_failed;
    public static final int apf_sdk_http_exception_message = R.string.apf_sdk_http_exception_message;
    /**
     * Besides title and cancel, the memory_not_enough group has three separate goto ids; which of
     * them a prompt shows is decided by its caller.
     */
    public static final int apf_sdk_memory_not_enough_cancel = R.string.apf_sdk_memory_not_enough_cancel;
    public static final int apf_sdk_memory_not_enough_goto_clean = R.string.apf_sdk_memory_not_enough_goto_clean;
    public static final int apf_sdk_memory_not_enough_goto_game_manager_page = R.string.apf_sdk_memory_not_enough_goto_game_manager_page;
    public static final int apf_sdk_memory_not_enough_goto_imanager_app = R.string.apf_sdk_memory_not_enough_goto_imanager_app;
    public static final int apf_sdk_memory_not_enough_title = R.string.apf_sdk_memory_not_enough_title;
    /**
     * The mobile-net group has two title and message pairs, one plain and one with update in the
     * name, and a cancel id of its own apart from the engine-download cancel id.
     */
    public static final int apf_sdk_mobile_net_dialog_background_update = R.string.apf_sdk_mobile_net_dialog_background_update;
    public static final int apf_sdk_mobile_net_dialog_cancel = R.string.apf_sdk_mobile_net_dialog_cancel;
    public static final int apf_sdk_mobile_net_dialog_continue_to_download = R.string.apf_sdk_mobile_net_dialog_continue_to_download;
    public static final int apf_sdk_mobile_net_dialog_instant_update = R.string.apf_sdk_mobile_net_dialog_instant_update;
    public static final int apf_sdk_mobile_net_dialog_message = R.string.apf_sdk_mobile_net_dialog_message;
    public static final int apf_sdk_mobile_net_dialog_no_update = R.string.apf_sdk_mobile_net_dialog_no_update;
    public static final int apf_sdk_mobile_net_dialog_title = R.string.apf_sdk_mobile_net_dialog_title;
    public static final int apf_sdk_mobile_net_dialog_update_message = R.string.apf_sdk_mobile_net_dialog_update_message;
    public static final int apf_sdk_mobile_net_dialog_update_title = R.string.apf_sdk_mobile_net_dialog_update_title;
    public static final int apf_sdk_need_grant_storage_permission = R.string.apf_sdk_need_grant_storage_permission;
    public static final int apf_sdk_need_install_apf_engine = R.string.apf_sdk_need_install_apf_engine;
    public static final int apf_sdk_net_error_tips = R.string.apf_sdk_net_error_tips;
    public static final int apf_sdk_no_network_toast = R.string.apf_sdk_no_network_toast;
    public static final int apf_sdk_notification_game_install_complete_channel_name = R.string.apf_sdk_notification_game_install_complete_channel_name;
    public static final int apf_sdk_notification_game_install_complete_content = R.string.apf_sdk_notification_game_install_complete_content;
    public static final int apf_sdk_notification_game_install_complete_title = R.string.apf_sdk_notification_game_install_complete_title;
    public static final int apf_sdk_vivo_game_dont_pull_text = R.string.apf_sdk_vivo_game_dont_pull_text;
    public static final int apf_sdk_widgets_download_complete = R.string.apf_sdk_widgets_download_complete;
    public static final int apf_sdk_widgets_game_has_installed_locally = R.string.apf_sdk_widgets_game_has_installed_locally;
    public static final int apf_sdk_widgets_install_complete = R.string.apf_sdk_widgets_install_complete;
    public static final int apf_sdk_widgets_start_game = R.string.apf_sdk_widgets_start_game;
    /**
     * The game_ ids lack the apf_sdk_ prefix of most fields here but follow the same rule: the
     * field name equals the resource name.
     */
    public static final int game_byteShort = R.string.game_byteShort;
    public static final int game_fileSizeSuffix = R.string.game_fileSizeSuffix;
    public static final int game_gigabyteShort = R.string.game_gigabyteShort;
    public static final int game_kilobyteShort = R.string.game_kilobyteShort;
    public static final int game_megabyteShort = R.string.game_megabyteShort;
    public static final int game_petabyteShort = R.string.game_petabyteShort;
    public static final int game_terabyteShort = R.string.game_terabyteShort;
    /**
     * The mini_plugin ids come last. Every field in this class is in alphabetical order, which a
     * new field should keep.
     */
    public static final int mini_plugin_game_error_msg = R.string.mini_plugin_game_error_msg;
    public static final int mini_plugin_game_tip = R.string.mini_plugin_game_tip;
}
