/*
 * Home screen: a banner pager and a set of buttons that open feature screens, each click handler
 * registered through SXRxUtils.doubleClick. The camera features go through toCamera with a content
 * type (0, 2, 4 or 7) and ask for request 700. A 701 result carrying a Photo opens
 * FSTensileActivity. initView wires the buttons and initData installs the banner. Both read the
 * fragment's view with !!, so they need the view to exist.
 */
package com.jf.scan.fullspeed.ui.home

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jf.scan.fullspeed.R
import com.jf.scan.fullspeed.dao.Photo
import com.jf.scan.fullspeed.ui.base.BaseFSFragment
import com.jf.scan.fullspeed.ui.camera.FCameraNewActivity
import com.jf.scan.fullspeed.ui.huoshan.page.FSFunctionalDisplayActivity
import com.jf.scan.fullspeed.ui.mine.FSProtectActivity
import com.jf.scan.fullspeed.ui.translate.FSCameraTranslateActivity
import com.jf.scan.fullspeed.util.SXMmkvUtil
import com.jf.scan.fullspeed.util.SXRxUtils
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.internals.AnkoInternals

class FSHomeFragment : BaseFSFragment() {
    //banner数据
    val bannerList = arrayListOf<Int>(
        R.mipmap.ic_banner_one
    )
    /**
     * Last type handed to showPopup; only the iv_lzp button sets it, always to 2.
     */
    var pos: Int = 0

    override fun setLayoutResId(): Int {
        return R.layout.duod_fragment_home_sup
    }

    /**
     * "isFirst" is set to true before every camera launch, which asks for request 700.
     * onActivityResult sets it back to false on result 701.
     */
    private fun toCamera(type: Int) {
        SXMmkvUtil.set("isFirst", true)
        val intent = Intent(requireContext(), FCameraNewActivity::class.java)
        // The camera screen reads contentType to know which feature launched it.
        intent.putExtra("contentType", type)
        startActivityForResult(intent, 700)
    }

    override fun initData() {
        // The adapter reports Int.MAX_VALUE pages. Starting at item 0 leaves no pages to the left,
        // so the banner can only be swiped forward.
        view!!.findViewById<ViewPager>(R.id.vpager).adapter = BannerAdapter()
        view!!.findViewById<ViewPager>(R.id.vpager).currentItem = 0
    }

    override fun initView() {
        // Set to true every time initView runs; nothing in this fragment reads it.
        SXMmkvUtil.set("isFirstHome", true)
        SXRxUtils.doubleClick(view!!.findViewById(R.id.tv_setting),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    // Logs a Umeng analytics event before opening FSProtectActivity with no
                    // extras.
                    MobclickAgent.onEvent(requireActivity(), "cssmw_setting")
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        FSProtectActivity::class.java,
                        arrayOf<Pair<String, Any?>>()
                    )
                }
            })


        // The iv_wdsm, iv_sjfx, iv_ptsz and iv_shuiyin buttons open the camera with types 0, 7, 2
        // and 4 respectively.
        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_wdsm),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {

                    toCamera(0)
                }
            })
        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_pzfy),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    //拍照翻译
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        FSCameraTranslateActivity::class.java,
                        arrayOf<Pair<String, Any?>>()
                    )
                }
            })
        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_sjfx),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {

                    toCamera(7)
                }
            })
        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_ptsz),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    toCamera(2)

                }
            })

        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_gszh),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    //证件照
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        FSPhotoFormatListActivity::class.java,
                        arrayOf<Pair<String, Any?>>()
                    )
                }
            })
        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_lzp), object : SXRxUtils.OnEvent {
            override fun onEventClick() {
                pos = 2
                showPopup(pos)

            }
        })
        SXRxUtils.doubleClick(view!!.findViewById(R.id.iv_shuiyin),
            object : SXRxUtils.OnEvent {
                override fun onEventClick() {
                    //去水印
                    toCamera(4)

                }
            })


    }


    /**
     * Makes the banner look endless by reporting a huge page count and mapping each position into
     * bannerList by modulo. For example, with one image, position 5 shows index 5 % 1 = 0. Each
     * page is a new ImageView that also serves as its own key object.
     */
    inner class BannerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Since instantiateItem returns the ImageView itself, a page matches its key only when
            // both are the same view.
            return view == obj
        }

        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val iv=ImageView(activity!!)
            iv.setImageResource(bannerList[position % bannerList.size])
            iv.scaleType=ImageView.ScaleType.FIT_XY
            container.addView(iv)
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

            // The key is the view added in instantiateItem, so it is removed directly.
            container.removeView(obj as View)
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 700 is handled. Result 701 clears "isFirst" even when no data comes back;
        // any other result leaves it true.
        if (requestCode == 700) {
            when (resultCode) {
                701 -> {
                    SXMmkvUtil.set("isFirst", false)
                    if (data != null) {
                        // The cast throws if the "photos" extra is missing or is not a Photo.
                        val photo = data.getParcelableExtra<Parcelable>("photos") as Photo

                        startActivity(
                            Intent(requireActivity(), FSTensileActivity::class.java)
                                .putExtra("photos", photo)
                        )
                    }


                }
            }
        }


    }

    /**
     * Shows no popup itself; it opens the functional display screen with the given type.
     */
    fun showPopup(type: Int) {
        toFunctionalDisplayActivity(type)
    }

    private fun toFunctionalDisplayActivity(type: Int) {
        val intent = Intent(requireActivity(), FSFunctionalDisplayActivity::class.java)
        // FSFunctionalDisplayActivity reads the feature type from the "type" extra; here it is
        // only ever 2.
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
