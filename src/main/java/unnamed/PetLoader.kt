/*
 * Fetches pet lists through PetRequestFacade and passes the results to whichever view was attached
 * with the chained with… setters. Each success parses one string field of the response JSON into a
 * PetBean list with Gson. A null response, a null parse result or a missing view goes to that
 * view's error callback with code 0, and so does a failure. The companion sends a pet id and
 * ignores the response.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean

import org.json.JSONObject

class PetLoader {
    private var petListView: MyPetView? = null
    private var petDetailView: PetDetailView? = null

    /**
     * Returns this loader through apply so calls chain, e.g.
     * PetLoader().withPetDetailView(v).loadPetsPage(1).
     */
    fun withPetDetailView(view: PetDetailView) = apply {
        this.petDetailView = view
    }

    fun withPetListView(view: MyPetView) = apply {
        this.petListView = view
    }

    //请求我的宠物列表
    fun loadPetList() {
        PetRequestFacade().requestMyPets(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val petList: ArrayList<PetBean>? = json?.let {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                        it.optString(""),
                        GsonUtils.getListType(PetBean::class.java)
                    )
                }
                // The view check only picks the branch; with no view attached, the else call does
                // nothing because of the safe call.
                if (petList != null && petListView != null)
                    petListView?.showPetList(petList)
                else
                    petListView?.onError(0)
            }

            override fun onFailure(json: JSONObject?) {
                petListView?.onError(0)
            }
        })
    }

    //请求宠物列表
    fun loadPetsPage(page: Int, pageSize: Int = 10) {
        // Page and page size go into one JSONObject passed to requestPets; pageSize defaults to 10
        // when omitted.
        val params = JSONObject()
        params.put("", page)
        params.put("", pageSize)
        PetRequestFacade().requestPets(params, object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val petList: ArrayList<PetBean>? = json?.let {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                        it.optString(""),
                        GsonUtils.getListType(PetBean::class.java)
                    )
                }
                if (petList != null && petDetailView != null)
                    petDetailView?.onPetsLoaded(petList)
                else
                    petDetailView?.onPageError(0)
            }

            override fun onFailure(json: JSONObject?) {
                petDetailView?.onPageError(0)
            }
        })
    }

    companion object PetActionHelper {
        // 提交宠物 id，结果不处理
        fun reportPet(bean: PetBean) {
            val jsonObject = JSONObject()
            jsonObject.put("", bean.id)
            PetRequestFacade().requestPetMake(jsonObject, object : JsonCallback {
                override fun onSuccess(json: JSONObject?) {}
                override fun onFailure(json: JSONObject?) {}
            })
        }
    }
}
