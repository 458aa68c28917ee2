/*
 * Lets web pages check for and manage calendar reminders through two JavaScript handlers
 * registered on a VerticalScrollWebView. Each handler parses the page's JSON request, builds a
 * CalendarOperate from its fields and answers through callJs using the callback name the page
 * supplied. registerCheckHasCalendar echoes the request back with a hasCalendar flag added.
 * registerSetCalendar always answers with a {"code": n} object, either directly or from
 * CalendarOperate's callbacks.
 */
package app.jsbridge

import com.vivo.minigamecenter.core.calendar.CalendarOperate
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import org.json.JSONObject

object CalendarBridge {

    /**
     * With a null view no handler is registered, and the page's calls to checkHasCalendar get no
     * answer.
     */
    fun registerCheckHasCalendar(mWebView: VerticalScrollWebView?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("checkHasCalendar") { data, callback ->
                try {
                    val dataJson = JSONObject(data)
                    // Missing times default to 0, and the reminder title is left empty because
                    // only a lookup is done here.
                    val startTime = dataJson.optLong("startTime", 0)
                    val endTime = dataJson.optLong("endTime", 0)
                    val calendarUri = dataJson.optString("calendarUri")
                    val calendarOperate = CalendarOperate(
                        mWebView.activity, CalendarOperate.CalendarInfo(
                            startTime,
                            endTime,
                            "",
                            calendarUri,
                            1,
                            1
                        )
                    )
                    val hasSet = calendarOperate.checkCalendarHasSet(true)
                    // The flag is added to the parsed request itself, so the reply keeps every
                    // field the page sent. For example, {"startTime":100,"endTime":200} comes back
                    // as {"startTime":100,"endTime":200,"hasCalendar":true}.
                    dataJson.put("hasCalendar", hasSet)
                    mWebView.callJs(callback, null, dataJson.toString())
                } catch (e: Exception) {
                    // If parsing or the lookup throws, the raw request is echoed unchanged without
                    // hasCalendar, so the page must treat a missing flag as an unknown result.
                    mWebView.callJs(callback, null, data)
                }
            }
        }
    }

    fun registerSetCalendar(mWebView: VerticalScrollWebView?) {
        if (mWebView != null) {
            mWebView.addJavaHandler("setCalendar") { data, callback ->
                try {
                    val dataJson = JSONObject(data)
                    val startTime = dataJson.optLong("startTime", 0)
                    val endTime = dataJson.optLong("endTime", 0)
                    val gameName = dataJson.optString("title")
                    // remindTime defaults to 1 when absent, and a missing status reads as 0, which
                    // reaches the else branch below.
                    val remindTime = dataJson.optLong("remindTime", 1)
                    val status = dataJson.optInt("status")
                    val calendarUri = dataJson.optString("calendarUri")
                    // Equal times pass this check. Two missing times both default to 0 and also
                    // pass.
                    if (startTime > endTime) {
                        sendResultCode(callback, -1, mWebView)
                        return@addJavaHandler
                    }

                    val calendarOperate = CalendarOperate(
                        mWebView.activity, CalendarOperate.CalendarInfo(
                            startTime,
                            endTime,
                            gameName,
                            calendarUri,
                            remindTime,
                            1
                        )
                    )
                    // Both callback kinds are wired to the same codes, 0 for success and the
                    // library's own code for failure, so the page sees one result however the
                    // operation ends.
                    calendarOperate.insertCallback = object : CalendarOperate.InsertCallback {
                        override fun onInsertFailure(code: Int) {
                            sendResultCode(callback, code, mWebView)
                        }

                        override fun onInsertSuccess() {
                            sendResultCode(callback, 0, mWebView)
                        }
                    }
                    calendarOperate.callback = object : CalendarOperate.OperateCallback {
                        override fun onSuccess() {
                            sendResultCode(callback, 0, mWebView)
                        }

                        override fun onFailure(code: Int) {
                            sendResultCode(callback, code, mWebView)
                        }
                    }
                    // Status 1 inserts a reminder and status 2 deletes one. Any other value,
                    // including a missing status, answers -1 without touching the calendar.
                    when (status) {
                        1 -> {
                            calendarOperate.insertCalendarIfPermitted()
                        }

                        2 -> {
                            calendarOperate.deleteCalendarIfPermitted(true, null)
                        }

                        else -> {
                            sendResultCode(callback, -1, mWebView)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a request that is not valid JSON, answers code 3.
                    // This keeps it apart from the -1 used for invalid input.
                    sendResultCode(callback, 3, mWebView)
                }
            }
        }
    }

    /**
     * Wraps the code in a one-entry map so the reply is always a single-field object, such as
     * {"code":0}.
     */
    private fun sendResultCode(callback: String, code: Int, mWebView: VerticalScrollWebView) {
        val result = HashMap<String, Int>()
        result["code"] = code
        val resultJson = JSONObject(result).toString()
        mWebView.callJs(callback, null, resultJson)
    }

}
