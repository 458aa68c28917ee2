package topicexposure

import contracts.ExtraInfo

/**
 * The topic that the games of a topic page belong to: the key of their exposure events.
 */
class KeyTopicItem(private val topicId: String?) : ExtraInfo {

    fun getTopicId(): String? = topicId

    // The topic page's game exposure id is not in the tree: it sends nothing (an empty id is not reported).
    override fun getKey(): String = ""

    override fun isEnabled(): Boolean = true

    override fun getParams(): HashMap<String, String>? {
        val params = HashMap<String, String>()
        topicId?.let { params["topic_id"] = it }
        return params
    }

    override fun equals(other: Any?): Boolean = other is KeyTopicItem && other.topicId == topicId

    override fun hashCode(): Int = topicId?.hashCode() ?: 0
}
