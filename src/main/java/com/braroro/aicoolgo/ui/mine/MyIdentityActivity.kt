/*
 * Shows the "my identity" menu screen with a title and a visible back button. initListener wires
 * three rows. The star-talent row opens its own screen. The other two rows open the same
 * NullActivity and pass a different title extra for each.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R

class MyIdentityActivity : BaseActivity() {


    override fun getLayout(): Int {
        return R.layout.mine_activity_myidentity
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<TextView>(R.id.text_title).text = "我的身份"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE


        initListener()

    }

    fun initListener() {
        findViewById<RelativeLayout>(R.id.layout_startalent).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@MyIdentityActivity,StarTalentActivity::class.java))
            }
        })

        findViewById<RelativeLayout>(R.id.layout_citypartner).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Assigns the Activity's own intent property, so getIntent() returns this new
                // Intent afterwards.
                intent = Intent(activity, NullActivity::class.java)
                // The "title" extra is the only thing that tells the two NullActivity launches
                // apart.
                intent.putExtra("title","城市合伙人")
                startActivity(intent)
            }
        })

        findViewById<RelativeLayout>(R.id.layout_volunteer).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                intent = Intent(activity, NullActivity::class.java)
                intent.putExtra("title","义工")
                startActivity(intent)
            }
        })
    }

}
