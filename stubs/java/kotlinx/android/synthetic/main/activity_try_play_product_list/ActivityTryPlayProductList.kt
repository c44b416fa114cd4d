// Stand-in for kotlin-android-extensions' synthetic views of layout activity_try_play_product_list
// (a Gradle-only compiler plugin): plain findViewById with the app's R.
package kotlinx.android.synthetic.main.activity_try_play_product_list

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calletro.card.lingqi.app.android.R

val Activity.rv_main: RecyclerView get() = findViewById(R.id.rv_main)
val Activity.rl_top_bar: View get() = findViewById(R.id.rl_top_bar)
val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
