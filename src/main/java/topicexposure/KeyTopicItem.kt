package topicexposure

import contracts.ExtraInfo

/**
 * The topic that the games of a topic page belong to: the key of their exposure events.
 */
class KeyTopicItem(private val topicId: String?) : ExtraInfo {

    fun getTopicId(): String? = topicId

    override fun getKey(): String = "007|002|02|113"

    override fun isEnabled(): Boolean = true

    override fun getParams(): HashMap<String, String>? {
        val params = HashMap<String, String>()
        topicId?.let { params["topic_id"] = it }
        return params
    }

    override fun equals(other: Any?): Boolean = other is KeyTopicItem && other.topicId == topicId

    override fun hashCode(): Int = topicId?.hashCode() ?: 0
}
