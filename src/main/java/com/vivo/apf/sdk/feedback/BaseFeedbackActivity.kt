/*
 * Base screen for sending feedback: subclasses supply the layout and the views, and this class
 * joins them into a list of reasons plus a free-text input whose state drives the commit button.
 * onInit only stores the views from the abstract getters. onDetach later attaches the text
 * watcher, the commit click handler and the adapter to those stored fields, so onInit must run
 * first or the listeners are skipped on null fields. Each text change or reason toggle calls
 * updateCommitButton, which asks the subclass's isCommitEnabled. Commit hands the selected items
 * and the text to doSubmit, the subclass calls submitFeedback to reach the presenter, and
 * showEmpty shows the success text and closes the screen.
 */
package com.vivo.apf.sdk.feedback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import model.FeedbackItem
import app.feedback.ui.FeedbackOptionAdapter
import app.feedback.ui.FeedbackView
import app.util4.ResourceUtils
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import feedback.FeedbackPresenter

/**问题反馈基类*/
abstract class BaseFeedbackActivity : BaseMVPActivity<FeedbackPresenter>(), FeedbackView, TextWatcher {

    abstract fun getLayoutRes(): Int

    abstract fun getItemLayoutRes(): Int

    abstract fun getInputView(): EditText?

    abstract fun getCounterView(): TextView?

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun getCommitButton(): View?

    abstract fun doSubmit(feedbackReasonList: MutableList<FeedbackItem>, otherFeedBack: String);

    abstract fun isCommitEnabled(): Boolean

    private var inputView: EditText? = null

    private var counterView: TextView? = null

    private var recyclerView: RecyclerView? = null

    private var commitButton: View? = null

    /**
     * Lazy creation delays the abstract getItemLayoutRes call until after construction. Its
     * callback runs on each reason toggle and re-checks the commit button.
     */
    private val adapter by lazy {
        FeedbackOptionAdapter(getItemLayoutRes()) {
            onReasonCheckedChanged()
        }
    }

    override fun onInit() {
        inputView = getInputView()
        counterView = getCounterView()
        commitButton = getCommitButton()
        recyclerView = getRecyclerView()
    }

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter(this, this)
    }

    override fun getLayoutId() = getLayoutRes()

    override fun onDetach() {
        inputView?.addTextChangedListener(this)
        commitButton?.setOnClickListener {
            // When the view or its text is null the input becomes an empty string, so doSubmit
            // never receives null.
            adapter.getSelectedItems().let { list ->
                doSubmit(list, inputView?.text?.toString() ?: "")
            }
        }
        recyclerView?.adapter = adapter
        // The default list is built fresh for each call and replaces whatever the adapter held.
        adapter.setReasons(getDefaultReasons())
    }

    override fun showLoading() {
        Toast.makeText(this, ResourceUtils.getStringById(ApfSdkStringRes.apf_sdk_faq_commit_failed), Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        Toast.makeText(this, ApfSdkStringRes.apf_sdk_net_error_tips, Toast.LENGTH_SHORT).show()
    }

    override fun showEmpty() {
        Toast.makeText(this, ResourceUtils.getStringById(ApfSdkStringRes.apf_sdk_faq_commit_succeed), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        // For example, typing 7 characters fills the counter pattern with 7 and 200. The 200 is
        // only displayed here and is not enforced as a limit.
        counterView?.let { it.text = getString(ApfSdkStringRes.apf_sdk_feedback_character_counter_pattern, length, 200) }
        updateCommitButton()
    }

    /**
     * Six fixed reasons with ids 1 through 6. A new mutable list is returned on every call.
     */
    fun getDefaultReasons(): MutableList<FeedbackItem> {
        return mutableListOf<FeedbackItem>(
            FeedbackItem(1, "游戏闪退"),
            FeedbackItem(2, "游戏卡顿"),
            FeedbackItem(3, "游戏黑屏"),
            FeedbackItem(4, "关卡异常"),
            FeedbackItem(5, "登录异常"),
            FeedbackItem(6, "支付异常")
        )
    }

    fun onReasonCheckedChanged() {
        updateCommitButton()
    }

    fun updateCommitButton() {
        // Does nothing when the subclass supplied no commit button.
        commitButton?.let { it.isEnabled = isCommitEnabled() }
    }

    fun hasSelectedReason(): Boolean = adapter.getSelectedItems().isNotEmpty()

    /**
     * Input of only whitespace counts as empty. A missing view or text gives false rather than
     * true, because null == true is false.
     */
    fun isInputEmpty(): Boolean = inputView?.text?.toString()?.trim()?.isEmpty() == true

    fun clearInput() {
        inputView?.text?.clear()
    }

    fun showContentTooShort() {
        Toast.makeText(this, ApfSdkStringRes.apf_sdk_faq_commit_content_less_than_request, Toast.LENGTH_SHORT).show()
    }

    /**
     * The call is dropped when there is no presenter.
     */
    fun submitFeedback(content: String,reasonList: MutableList<FeedbackItem>, gameName: String?, pkgName: String?) {
        presenter?.submitFeedback(content,reasonList, gameName, pkgName)
    }
}
