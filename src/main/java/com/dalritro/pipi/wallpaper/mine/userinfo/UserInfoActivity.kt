/*
 * Shows a user profile screen with avatar, name, gender and age rows, where each row is an
 * included layout whose title and info text views are filled in here. initData asks HomePresenter
 * for the profile. setUserInfo, the UserInfoView callback, fills in the gender and age text,
 * stores the age options and derives genderType; onValue puts fixed text in those rows instead.
 * Tapping a row opens a dialog through DialogFactory: the gender and age dialogs write the chosen
 * text back into their row, and the name row opens LoginDialog. An ItemState event from EventBus,
 * handled on the main thread, loads the name and avatar from AppConfigHelper and locks the name
 * row, and every view lookup goes through findViewCached.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeListener
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.GenderListener
import unnamed.ItemState
import unnamed.NameMatcher
import unnamed.TextCodec
import unnamed.UserInfoView

class UserInfoActivity : BaseActivity(), UserInfoView {

    private val presenter = HomePresenter()

    /**
     * Gender code passed to GenderDialog as the current choice: 0 until known, then 2 or 1. It is
     * set by setUserInfo, and by the gender dialog when the picked text matches one of its two
     * cases; any other text leaves it unchanged.
     */
    private var genderType = 0


    /**
     * Age options for AgeDialog. It stays null until setUserInfo stores a list, and onAgeClick
     * treats null as not yet loaded.
     */
    private var ageDescList: ArrayList<String>? = null

    override fun initView() {
        super.initView()

        // The listeners must be attached before initViews runs, because setOnClickListener makes a
        // view clickable again and would undo the isClickable = false that initViews sets for a
        // logged-in user.
        findViewCached(R.id.userInfoGenderInclude)!!.setOnClickListener {
            onGenderClick(this, it)
        }

        findViewCached(R.id.userInfoAgeInclude)!!.setOnClickListener {
            onAgeClick(this, it)
        }

        findViewCached(R.id.userInfoNameInclude)!!.setOnClickListener {
            onNameClick(this, it)
        }

        initViews()
    }

    private fun onGenderClick(activity: UserInfoActivity, view: View) {

        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        DialogFactory.DialogBuilder(activity)
            .setDialog(GenderDialog(activity, activity.genderType, object : GenderListener {
                override fun onSelected(gender: String?) {
                    // A null selection changes neither genderType nor the row text.
                    if(gender == null){
                        return
                    }

                    when (gender) {
                        TextCodec.decode("") -> {
                            activity.genderType = 2
                        }
                        TextCodec.decode("") -> {
                            activity.genderType = 1
                        }
                    }

                    val tvGender = activity.findViewCached(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info)
                    tvGender.text = gender
                }

            }))
            .show()
    }


    private fun onAgeClick(activity: UserInfoActivity, view: View) {
        // Without an age list the dialog cannot be built, so a toast is shown and the profile is
        // requested again through initData; a later tap opens the dialog once setUserInfo has
        // stored the list.
        if (activity.ageDescList == null) {
            Toast.makeText(activity.applicationContext, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
            activity.initData()
        } else {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            DialogFactory.DialogBuilder(activity)
                .setDialog(
                    AgeDialog(activity, activity.ageDescList!!,
                        object : AgeListener {
                            override fun onSelected(age: String?) {

                                if(age == null){
                                    return
                                }

                                val tvGender = activity.findViewCached(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info)
                                tvGender.text = age
                            }

                        })
                )
                .show()
        }
    }


    private fun initViews() {


        (findViewCached(R.id.tvTitle) as TextView).text = TextCodec.decode("")



        // The avatar row hides its rulerId image and gets only a title; its picture is set by the
        // login branches below.
        findViewCached(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.rulerId).visibility =
            View.GONE
        findViewCached(R.id.userInfoAvatarInclude)!!.findViewById<TextView>(R.id.title).text =
            TextCodec.decode("")

        findViewCached(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.title).text =
            TextCodec.decode("")

        findViewCached(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.title).text =
            TextCodec.decode("")

        findViewCached(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.title).text =
            TextCodec.decode("")

        // When logged in, the name row shows the stored snapshot title and loses clickability, so
        // LoginDialog cannot be opened from it, and the avatar loads from the snapshot alias.
        // Otherwise the row stays clickable, shows fixed text and uses the bundled default avatar.
        if (AppConfigHelper.hasLoginInfo()) {
            findViewCached(R.id.userInfoNameInclude)!!.isClickable = false

            findViewCached(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text =
                AppConfigHelper.loginInfo()?.snapshot?.title

            //加载头像图片
            Glide.with(this)
                .load(AppConfigHelper.loginInfo()?.snapshot?.alias)
                .into(findViewCached(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findViewCached(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text =
                TextCodec.decode("")

            findViewCached(R.id.userInfoNameInclude)!!.isClickable = true


            Glide.with(this)
                .load(R.mipmap.ic_head_w44)
                .into(findViewCached(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    private fun onNameClick(activity: UserInfoActivity, view: View) {
        // The dialog opens whenever the row is tapped, but initViews and onMessageEvent make the
        // row non-clickable once a login is present.
        DialogFactory.DialogBuilder(activity)
            .setDialog(LoginDialog(activity))
            .show()
    }

    /**
     * Runs on the main thread because it changes views. Only a true flag is handled: the name,
     * avatar and clickability then match the logged-in branch of initViews. A false flag leaves
     * the screen as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(stateEvent: ItemState) {
        if (stateEvent.flag) {

            findViewCached(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text =
                AppConfigHelper.loginInfo()?.snapshot?.title

            //加载头像图片

            Glide.with(this)
                .load(AppConfigHelper.loginInfo()?.snapshot?.alias)
                .into(findViewCached(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar))

            findViewCached(R.id.userInfoNameInclude)!!.isClickable = false
        }
    }

    override fun initData() {
        // Asks the presenter to load the profile; onAgeClick also calls this to retry when no age
        // list has been stored.
        presenter.loadUserInfo()
    }

    override fun initObservers() {
        super.initObservers()
        // Registering is what lets onMessageEvent receive ItemState events; the presenter is then
        // given this activity as its UserInfoView.
        EventBus.getDefault().register(this)
        presenter.attachUserInfoView(this)
        // the third parameter keeps its default value
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                status = TextCodec.decode("")
            )
        )
    }

    override fun setUserInfo(data: UserInfoBean) {
        findViewCached(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text =
            data.sexDesc
        findViewCached(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text =
            data.ageDesc
        ageDescList = data.ageDescList

        // genderType becomes 2 when sexDesc matches the decoded text and 1 for every other value,
        // so it is never 0 after this call.
        if (NameMatcher.matches(data.sexDesc, TextCodec.decode(""))) {
            genderType = 2
        } else {
            genderType = 1
        }


    }

    override fun onValue(type: Int) {
        // Only the text of the two rows changes; genderType and ageDescList keep their values, so
        // a tap on the age row still reloads when no list was stored.
        findViewCached(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text =
            TextCodec.decode("")
        findViewCached(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text =
            TextCodec.decode("")
    }

    override fun getLayoutId(): Int {
       return R.layout.layout_user_info_activity
    }

    /**
     * Maps a view id to the view already found for it; only findViewCached adds entries, and
     * clearViewCache empties the map.
     */
    val viewCache130: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache130.clear()
    }

    /**
     * Returns the cached view for id if there is one, otherwise calls findViewById once and stores
     * the result. A missing view yields null, and the callers' !! turns that into an exception.
     */
    override fun findViewCached(id: Int): View? {
        var view = viewCache130[id]
        if (view == null) {
            view = findViewById(id)
            // only views that were found are cached
            if (view != null) {
                viewCache130[id] = view
            }
        }
        return view
    }
}
