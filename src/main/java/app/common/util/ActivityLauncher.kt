/*
 * Builds explicit Intents for a given Activity class, attaches up to five extras under the shared
 * key fields, and launches them either straight from a Context or for a result from an Activity or
 * Fragment. Each helper creates a fresh Intent, so extras never carry over between calls. The key
 * fields are mutable object state read at each call, so a receiving screen must look extras up
 * with the same key values and with the getter that matches the type stored here.
 */
package app.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

object ActivityLauncher {
    /**
     * Depending on the helper, this key holds a String, an Int or a Bundle, so the receiver must
     * read it with the matching typed getter, for example getIntExtra after
     * startActivityWithIntExtra.
     */
    var firstTagKey = "FIRSTTAG"
    /**
     * This key holds an Int, Long or String depending on the helper; reading a Long stored by
     * startActivityWithTagAndLong with getIntExtra yields the default value, not the Long.
     */
    var typeKey = "TYPE"
    var pictureKey = "PICTURE"
    /**
     * Only the four- and five-extra helpers use these two keys; assigning any key var changes the
     * extra name for every later launch from any caller.
     */
    var fourthKey = "FFF"
    var fifthKey = "FFFF"

    fun <T:Activity> startActivity(context: Context, toActivity: Class<T>){
        context.startActivity(Intent(context,toActivity))
    }
    fun <T:Activity> startActivityWithTag(context: Context,toActivity: Class<T>,firstTag:String){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        context.startActivity(intent)
    }
    fun <T: Activity> startActivityWithIntExtra(context: Context,toActivity: Class<T>,firstTag:Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        context.startActivity(intent)
    }
    /**
     * The Bundle is nested as one extra under firstTagKey rather than merged into the Intent's own
     * extras, so the receiver reads it with getBundleExtra.
     */
    fun <T: Activity> startActivityWithBundle(context: Context,toActivity: Class<T>,firstTag:Bundle){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        context.startActivity(intent)
    }
    fun <T: Activity> startActivityWithTagAndInt(context: Context,toActivity: Class<T>,firstTag:String,type: Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        context.startActivity(intent)
    }
    fun <T: Activity> startActivityWithTagAndLong(context: Context,toActivity: Class<T>,firstTag:String,type: Long){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        context.startActivity(intent)
    }
    fun <T: Activity> startActivityWithTagAndType(context: Context,toActivity: Class<T>,firstTag:String,type: String){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)

        context.startActivity(intent)
    }
    fun <T: Activity> startActivityWithTagTypeAndPicture(context: Context,toActivity: Class<T>,firstTag:String,type: String,picture:String){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        intent.putExtra(pictureKey,picture)
        context.startActivity(intent)
    }

    /**
     * The result goes to this fragment's onActivityResult with requestCode; context only supplies
     * the package for the Intent's component.
     */
    fun <T: Activity> startFragmentForResultWithTagTypePicture(fragment: Fragment, context: Context, toActivity: Class<T>,firstTag:String,type: String,picture:String,requestCode: Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        intent.putExtra(pictureKey,picture)
        fragment.startActivityForResult(intent,requestCode)
    }

    fun <T: Activity> startActivityWithFourExtras(context: Context,toActivity: Class<T>,firstTag:String,type: String,picture:String,fourth:String){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        intent.putExtra(pictureKey,picture)
        intent.putExtra(fourthKey,fourth)
        context.startActivity(intent)
    }
    fun <T: Activity> startActivityWithFiveExtras(context: Context,toActivity: Class<T>,firstTag:String,type: String,picture:String,fourth:String,fifth:String){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        intent.putExtra(pictureKey,picture)
        intent.putExtra(fourthKey,fourth)
        intent.putExtra(fifthKey,fifth)
        context.startActivity(intent)
    }
    /**
     * The second Int is stored under typeKey, so it is read the same way as the type in
     * startActivityWithTagAndInt.
     */
    fun <T: Activity> startActivityWithTwoInts(context: Context, toActivity: Class<T>, firstTag:Int, secondTag:Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,secondTag)
        context.startActivity(intent)
    }


    /**
     * The activity performs the launch and receives the result with requesCode; context is used
     * only to build the Intent.
     */
    fun <T: Activity> startActivityForResult(activity: Activity,context: Context, toActivity: Class<T>, requesCode:Int){
        activity.startActivityForResult(Intent(context,toActivity),requesCode)
    }
    fun <T: Activity> startFragmentForResult(fragment: Fragment,context: Context, toActivity: Class<T>, requesCode:Int){
        fragment.startActivityForResult(Intent(context,toActivity),requesCode)
    }

    fun <T: Activity> startActivityForResultWithTag(activity: Activity,context: Context, toActivity: Class<T>, firstTag:String,requesCode:Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        activity.startActivityForResult(intent,requesCode)
    }
    fun <T: Activity> startFragmentForResultWithInt(fragment: Fragment,context: Context, toActivity: Class<T>, firstTag:Int,requesCode:Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        fragment.startActivityForResult(intent,requesCode)
    }

    /**
     * Both requesCode and type are Int and requesCode comes first, so swapped arguments compile
     * without error.
     */
    fun <T: Activity> startActivityForResultWithTagAndInts(activity: Activity,context: Context, toActivity: Class<T>, firstTag:String,requesCode:Int,type: Int){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        activity.startActivityForResult(intent,requesCode)
    }
    fun <T: Activity> startActivityForResultWithTagAndType(activity: Activity,context: Context, toActivity: Class<T>, firstTag:String,requesCode:Int,type: String){
        val intent = Intent(context,toActivity)
        intent.putExtra(firstTagKey,firstTag)
        intent.putExtra(typeKey,type)
        activity.startActivityForResult(intent,requesCode)
    }


}
