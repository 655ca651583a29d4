/*
 * Shows the signed-in user's profile and lets the user change the avatar and gender, and opens
 * another screen to change the nickname, sending changes through the injected presenter. Tapping
 * the avatar checks storage and camera permissions on API 23 and up, then opens a bottom popup to
 * take a photo or pick one from the gallery. The result comes back in onActivityResult and goes
 * through CropImageUI under request 7, unless it is a small GIF, before addImage uploads it. The
 * presenter callbacks form a chain: addImageSuccess posts the profile with the new URL,
 * postProfileSuccess reloads it, and profileSuccess caches it and refreshes the views.
 */
package com.braroro.aicoolgo.ui.mine

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ImgResponse
import com.braroro.aicoolgo.mvp.PersonContract
import com.braroro.aicoolgo.mvp.PersonPresenter
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.photo.CropImageUI
import com.braroro.aicoolgo.utils.Constants
import com.braroro.aicoolgo.utils.GlideUtils
import kotlinx.android.synthetic.main.mine_activity_person.*

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * Acts both as the presenter's view and as the permission callback, so onGranted reopens the
 * avatar popup once the requested permissions are allowed.
 */
@Suppress("PrivatePropertyName")
class PersonActivity : BaseInjectActivity<PersonPresenter>(), PersonContract.View, PermissionUtils.SimpleCallback {

    /**
     * Byte limit compared against FileInputStream.available() for gallery GIFs: 1024 * 1024 =
     * 1048576, so a GIF reporting 1048576 bytes or more is rejected.
     */
    private val GIF_MAX_LENGTH = 1024 * 1024.toLong() //限制gif图片上限为1M

    /**
     * Checked and requested as one group; the avatar popup opens on API 23 and up only when every
     * entry is granted.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)
    /**
     * Taken from the upload response's original URL and sent as the new avatar in postProfile.
     */
    var headerUrl = ""
    var photoPop: PopupWindow? = null
    var genderPop: PopupWindow? = null
    /**
     * Content view of whichever popup was shown last; updatePopupView reads its rlContent child,
     * so it must be inflated before that call.
     */
    var mPopupView: View? = null

    override fun getLayout(): Int {
        return R.layout.mine_activity_person
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "个人信息"
        btn_back.visibility = View.VISIBLE
        // Filled from the user cached in BaseApplication, not from a request; fresh server data
        // only arrives after an edit, through profileSuccess.
        setViewData()
        initListener()
    }

    fun setViewData() {
        // If the user is null, no fields are updated.
        BaseApplication.instance.user?.apply {
            GlideUtils.circleLoad(activity, img, R.mipmap.default_person, img_header)
            txt_nickname.text = name
            // Sex codes map as "" to unknown, "0" to female and "1" to male; any other value
            // leaves txt_gender's previous text unchanged.
            if ("" == sex) {
                txt_gender.text = "未知"
            } else if ("0" == sex) {
                txt_gender.text = "女"
            } else if ("1" == sex) {
                txt_gender.text = "男"
            }
            txt_recommender.text = referrerName
            txt_recommendation_code.text = meta.invite_code
        }
    }

    fun initListener() {
        img_header.setOnClickListener {
            // Below API 23, permissions are granted at install time, so the popup opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    showChangeImgPopupWindow()
                } else {
                    // The outcome arrives in onGranted or onDenied, because this activity is
                    // passed as the callback.
                    PermissionUtils.permission(*PERMISSIONS_STORAGE).callback(this@PersonActivity).request()
                }
            } else {
                showChangeImgPopupWindow()
            }
        }
        layout_nickname.setOnClickListener {
            val intent = Intent(this@PersonActivity, SetNameActivity::class.java)
            // onActivityResult reloads the profile when resultCode is 274, without looking at this
            // request code.
            startActivityForResult(intent, 273)
        }
        layout_gender.setOnClickListener {
            // The current label is passed so the popup can highlight the matching option.
            showGenderPopupWindow(txt_gender.text.toString())
        }
    }

    fun showChangeImgPopupWindow() {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_img, null)

        val txt_album = mPopupView?.findViewById<TextView>(R.id.txt_album)
        val txt_takephoto = mPopupView?.findViewById<TextView>(R.id.txt_takephoto)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        photoPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        photoPop?.isTouchable = true
        photoPop?.isOutsideTouchable = true
        // Focusable with outside touch enabled, so a tap outside or the back key closes it, which
        // runs the dismiss listener that restores full window alpha.
        photoPop?.isFocusable = true
        photoPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        photoPop?.isClippingEnabled = false
        photoPop?.animationStyle = R.style.BottomAnimation
        photoPop?.showAtLocation(findViewById<View>(R.id.layout_person), Gravity.BOTTOM, 0, 0)
        // Dims the activity's own window to half opacity; the popup is a separate window, so it
        // stays fully visible.
        backgroundAlpha(0.5f)
        updatePopupView()

        photoPop?.setOnDismissListener {
            photoPop?.dismiss()
            backgroundAlpha(1f)
        }
        // The camera writes the full-size image to Constants.TEMPIMG_PATH after its directory is
        // created; the result returns under request code 1, and any failure shows a toast.
        txt_takephoto?.setOnClickListener {
            photoPop?.dismiss()
            try {
                val fileDIr = File(Constants.TEMPIMG_DIR_PATH);
                //如果路径不存在
                if (!fileDIr.exists()) {
                    fileDIr.mkdirs()
                }
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    var uri = FileProvider.getUriForFile(this@PersonActivity.context, "com.braroro.aicoolgo.fileProvider", File(Constants.TEMPIMG_PATH))
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Constants.TEMPIMG_PATH)))
                }
                (this@PersonActivity.context as Activity).startActivityForResult(intent, 1)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("无法打开相机")
            }
        }
        // The picked image returns under request code 2 with a content URI in the data intent;
        // when no picker app exists, the exception is swallowed and nothing happens.
        txt_album?.setOnClickListener {
            photoPop?.dismiss()
            try {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                (this@PersonActivity.context as Activity).startActivityForResult(intent, 2);
            } catch (e: ActivityNotFoundException) {

            }
        }
        txt_cancel?.setOnClickListener {
            photoPop?.dismiss()
        }

    }

    fun showGenderPopupWindow(seletedGender: String) {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_gender, null)

        val txt_male = mPopupView?.findViewById<TextView>(R.id.txt_male)
        val txt_female = mPopupView?.findViewById<TextView>(R.id.txt_female)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        // Any label other than the male one, including the unknown label, highlights the female
        // option.
        if ("男" == seletedGender) {
            txt_male?.setTextColor(resources.getColor(R.color.yellow_ff6))
        } else {
            txt_female?.setTextColor(resources.getColor(R.color.yellow_ff6))
        }

        genderPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        genderPop?.isTouchable = true
        genderPop?.isOutsideTouchable = true
        genderPop?.isFocusable = true
        genderPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        genderPop?.isClippingEnabled = false
        genderPop?.animationStyle = R.style.BottomAnimation
        genderPop?.showAtLocation(findViewById<View>(R.id.layout_person), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        updatePopupView()

        genderPop?.setOnDismissListener {
            genderPop?.dismiss()
            backgroundAlpha(1f)
        }

        txt_male?.setOnClickListener {
            genderPop?.dismiss()
            // Resends the current avatar and name with sex "1" (and "0" for female below),
            // matching setViewData's mapping; success triggers a profile reload.
            mPresenter.postProfile(BaseApplication.instance.user.img, BaseApplication.instance.user.name, "1")
        }
        txt_female?.setOnClickListener {
            genderPop?.dismiss()
            mPresenter.postProfile(BaseApplication.instance.user.img, BaseApplication.instance.user.name, "0")
        }
        txt_cancel?.setOnClickListener {
            genderPop?.dismiss()
        }
    }

    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Posted so it runs after the popup view is attached and laid out; in portrait it adds a
     * bottom margin equal to the navigation bar height, and at rotation 90 or 270 it adds none.
     * rlContent must exist in the layout, since the non-null cast throws otherwise.
     */
    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        val rlContent = mPopupView?.findViewById<FrameLayout>(R.id.rlContent)
        mPopupView?.post(Runnable {
            val mWindowManager = windowManager
            val mDisplay = mWindowManager.defaultDisplay
            val rotation = mDisplay.rotation
            // 处于竖屏，需要增加MarginBottom
            val isShowBottomHeight = !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
            val rlContentLayoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
            if (isShowBottomHeight) {
                rlContentLayoutParams.setMargins(0, 0, 0, navigationBarHeight)
            }
            rlContent.layoutParams = rlContentLayoutParams
        })
    }

    /**
     * Builds the auth value by joining id and token with a colon and Base64-encoding it without
     * line wraps, e.g. id 5 and token abc give "5:abc", which encodes to "NTphYmM=".
     */
    fun saveLoginData(data: UserBean) {
        val origin = "${data.id}:${data.token}"
        BaseApplication.instance.cookies = Base64.encodeToString(origin.toByteArray(), Base64.NO_WRAP)
        Log.v("OkHttp", "Authentication: ${data.id}")
        val skinSp = getSharedPreferences("user_info", Context.MODE_PRIVATE)
        // skinImg is copied from the locally saved used_skin preference, empty if unset, so
        // replacing the cached user keeps that value.
        data.skinImg = skinSp.getString("used_skin", "")
        BaseApplication.instance.user = data
        BaseApplication.instance.saveUser(data, BaseApplication.instance.cookies)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Checked before and apart from the request code, so any returning screen that sets 274
        // causes a profile reload.
        if (resultCode == 274) {
            mPresenter.profile()
        }
        when (requestCode) {
            // The camera photo at TEMPIMG_PATH goes to the cropper with index 4 and height 180;
            // the cropped path comes back under request 7.
            1 -> if (resultCode == Activity.RESULT_OK) {
                val intent = Intent(this, CropImageUI::class.java)
                intent.putExtra("index", 4)
                intent.putExtra("height", 180)
                intent.putExtra("filepath", Constants.TEMPIMG_PATH)
                startActivityForResult(intent, 7)
            }
            // Resolves the picked content URI to a file path through MediaStore's DATA column; a
            // null or empty cursor leaves the path empty, which leads to the failure toast.
            2 -> if (data != null) {
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                val actualimagecursor = managedQuery(data.data, proj, null, null, null)
                var filePath = ""
                if (actualimagecursor != null) {
                    val actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (actualimagecursor.count > 0 && actualimagecursor.moveToFirst()) {
                        filePath = actualimagecursor.getString(actual_image_column_index)
                    }
                }
                if ("" != filePath) {
                    if (filePath.endsWith(".gif")) {
                        try {
                            val file = FileInputStream(filePath)
                            // available() on a freshly opened stream serves as the file size, and
                            // use closes the stream before the comparison: an 800 KB GIF is
                            // uploaded, a 2 MB one gets a toast.
                            if (file.use { it.available() } < GIF_MAX_LENGTH) {
                                // Uploaded as it is, as a cropped photo is under request 7.
                                showProgressDialog("正在上传头像...")
                                mPresenter.addImage(File(filePath))
                            } else {
                                Toast.makeText(this, "gif 图片不能超过1M", Toast.LENGTH_LONG).show()
                            }
                        } catch (e: FileNotFoundException) {
                            Toast.makeText(this, "无法读取图片路径", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {

                        }
                    } else {
                        val intent = Intent(this, CropImageUI::class.java)
                        intent.putExtra("index", 4)
                        intent.putExtra("height", 180)
                        intent.putExtra("filepath", filePath)
                        startActivityForResult(intent, 7)
                    }
                } else {
                    Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
            // The cropper signals success with result code 7 and puts the output in the "path"
            // extra; a missing extra falls back to an empty path, which is still handed to
            // addImage.
            7 -> if (resultCode == 7) {
                val imgPath = data?.getStringExtra("path") ?: ""
                showProgressDialog("正在上传头像...")
                mPresenter.addImage(File(imgPath))
            }
        }
    }

    override fun addImageSuccess(data: ImgResponse) {
        // Only the original URL is kept; name and sex are resent unchanged, so this post changes
        // just the avatar.
        headerUrl = data.original
        mPresenter.postProfile(headerUrl, BaseApplication.instance.user.name, BaseApplication.instance.user.sex)
    }

    override fun postProfileSuccess() {
        // Closes the progress dialog opened before the upload, then re-fetches the profile so the
        // cache and views reflect the server.
        dismissProgressDialog()
        mPresenter.profile()
    }

    override fun profileSuccess(data: UserBean) {
        // Order matters: setViewData reads BaseApplication.instance.user, which saveLoginData
        // replaces.
        saveLoginData(data)
        setViewData()
    }


    override fun showErrorMsg(msg: String) {
        // Closes any upload progress dialog so a failed request doesn't leave it on screen.
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }

    override fun onGranted() {
        showChangeImgPopupWindow()
    }

    override fun onDenied() {
        // Only shows a toast; the avatar popup stays closed until the header is tapped again and
        // the permissions are granted.
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }
}
