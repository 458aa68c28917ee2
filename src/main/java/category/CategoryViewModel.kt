/*
 * Loads the category grouping from the server and publishes the outcome through two LiveData
 * fields. A successful response is posted to categoryGroups, and any request error sets loadFailed
 * to true. Observers call loadCategories and watch both fields.
 */
package category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.RequestFactory
import com.vivo.minigamecenter.page.classify.entity.CategoryGroup
import api.ApiUrls

class CategoryViewModel : ViewModel() {

    /**
     * Holds the last successfully parsed group; a later failure leaves it unchanged.
     */
    val categoryGroups = MutableLiveData<CategoryGroup>()

    val loadFailed = MutableLiveData<Boolean>()

    fun loadCategories() {
        RequestFactory.newRequest(ApiUrls.categoryUrl()).getRequest(null).request(CategoryGroup::class.java)
            .setCallBack(object : RequestFactory.Callback<CategoryGroup> {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    loadFailed.value = true
                }

                override fun onComplete() {

                }

                override fun onSuccess(entity: CategoryGroup) {
                    categoryGroups.value = entity
                }
            }).execute2()
    }
}
