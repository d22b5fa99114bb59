/*
 * Exercises the wallet screens against the test server. A top-up is credited only after the server
 * marks its payment paid, and the statement keeps its page when loading more fails. Bank cards are
 * added, changed and deleted. Helper income is withdrawn to a card or moved into the balance,
 * including after a recreate. Activities are built directly with `start`, screens they launch are
 * taken with `next`, and `click` returns the toast a tap produced, so validation messages can be
 * compared with string resources.
 */
package com.selvolio.pinpin.ui.activity.me.accout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.accout.accout_detlis.AccoutDetlisActivity
import com.selvolio.pinpin.ui.activity.me.accout.add_bank_card.AddBankCardActivity
import com.selvolio.pinpin.ui.activity.me.accout.bank_card.BankCardListActivity
import com.selvolio.pinpin.ui.activity.me.accout.change_bank.ChangeBankActivity
import com.selvolio.pinpin.ui.activity.me.accout.chongzhi.ChongZhiActivity
import com.selvolio.pinpin.ui.activity.me.accout.tixian.TiXianActivity
import com.selvolio.pinpin.ui.activity.pay.pay_web.PayWebActivity
import com.selvolio.pinpin.ui.fragment.tixian.TiXianFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest

/** The wallet: balance, top-up, statement, withdrawal and bank cards. */
class AccoutTest : AppTest() {
    /**
     * The caller's intent is retargeted at [cls], so extras put on it beforehand travel with it;
     * setup() runs the activity to the resumed state.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup()

    private fun click(a: Activity, id: Int) = click(a.window.decorView, id)

    /**
     * Toasts are cleared first, so the value returned is the toast produced by this tap, or null
     * if none appears within the short wait.
     */
    private fun click(root: View, id: Int): String? {
        ShadowToast.reset()
        Thread.sleep(300) // the buttons let one tap through in 300 ms
        root.findViewById<View>(id).performClick()
        await(2) { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * measure(0, 0) asks for an unspecified size, and laying out at 1000 by 2000 px gives the
     * RecyclerView room to create and bind its rows; without it childCount stays 0 under
     * Robolectric.
     */
    private fun rows(a: Activity, list: Int) = a.findViewById<RecyclerView>(list).let { rv ->
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * single() throws if the backend holds more than one user, so this suits only tests that sign
     * in exactly one account.
     */
    private val me get() = server.backend.users.single()

    @Test
    fun topUpIsCreditedOnceTheProviderReportsItPaid() {
        signIn()
        val wallet = start(MyAccoutActivity::class.java)
        // A freshly signed-in account shows $5.00, the figure the later 25.00 and 10.00 checks
        // build on.
        await { "$5.00" in screenText(wallet.get()) }
        wallet.get().findViewById<View>(R.id.mTvChongZhi).performClick()
        val top = next(wallet.get(), ChongZhiActivity::class.java)
        // With no amount entered, the first validation message is the one asking for the amount.
        assertEquals(top.getString(R.string.qingshuruchongzhijine), click(top, R.id.mBtTuiChu))
        top.findViewById<EditText>(R.id.mEtMoney).setText("20")
        // With an amount but no payment method chosen, the second message asks for the method.
        assertEquals(top.getString(R.string.qingxuanzezhifufangshi), click(top, R.id.mBtTuiChu))
        top.findViewById<View>(R.id.mRb3).performClick()
        click(top, R.id.mBtTuiChu)
        val web = next(top, PayWebActivity::class.java)
        // Exactly one payment record must exist after the submit; its id forms the URL the web
        // screen loads.
        val payment = server.backend.payments.values.single()
        assertEquals(server.apiUrl + "pay/" + payment.id, web.intent.getStringExtra(ActivityLauncher.firstTagKey))
        // Opening the payment page must not move money: the balance is still 5.
        assertEquals(5.0, me.money, 0.001)

        server.markPaid(payment.id)
        // Pausing and resuming makes the wallet reload, so it picks up the payment marked paid: 5
        // + 20 = 25.
        wallet.pause().resume()
        await { "$25.00" in screenText(wallet.get()) }
        assertTrue("$25.00" in screenText(wallet.get()))
        val statement = start(AccoutDetlisActivity::class.java).get()
        await { rows(statement, R.id.recyclerView).isNotEmpty() }
        // The newest statement row is the top-up, shown signed with two decimals.
        assertEquals("+20.00", rows(statement, R.id.recyclerView)[0].findViewById<TextView>(R.id.mTvmoney).text.toString())
        server.stop() // the next page fails to load: a later load-more asks for the same page again
        // The load-more request goes out while the server is stopped, so it fails with the
        // connection-error toast.
        statement.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        await { ShadowToast.getTextOfLatestToast() == statement.getString(R.string.fuwuqilianjiecuowu) }
        // The failed load leaves the page counter at 1, so the next load-more requests the same
        // page.
        assertEquals(1, statement.page)
    }

    @Test
    fun bankCardsAreAddedChangedAndRemoved() {
        signIn(helper = true)
        // The list is opened with -1 under the launcher's first tag key, whereas the withdrawal
        // test opens it through the intent the withdrawal screen starts.
        val list = start(BankCardListActivity::class.java, Intent().putExtra(ActivityLauncher.firstTagKey, -1))
        list.get().findViewById<View>(R.id.mTvAddBankCard).performClick()
        val add = next(list.get(), AddBankCardActivity::class.java)
        // A submit with every field empty reports the missing name first.
        assertEquals(add.getString(R.string.qingshuruxingming), click(add, R.id.mBtTuiChu))
        add.findViewById<EditText>(R.id.mTvName).setText("Li Lei")
        add.findViewById<EditText>(R.id.mTvBankName).setText("ANZ")
        // With name and bank filled, the missing account number is reported next.
        assertEquals(add.getString(R.string.qingshuruyinhangzhanghao), click(add, R.id.mBtTuiChu))
        add.findViewById<EditText>(R.id.mTvBankNo).setText("0102030405061234")
        click(add, R.id.mBtTuiChu)
        // A successful save closes the add screen.
        assertTrue(add.isFinishing)

        list.pause().resume()
        await { rows(list.get(), R.id.mRecyclerView).isNotEmpty() }
        // The label is the bank name, two spaces, and the last four digits of the number:
        // 0102030405061234 gives (1234).
        assertEquals("ANZ  (1234)", rows(list.get(), R.id.mRecyclerView)[0].findViewById<TextView>(R.id.mTvHaoMa).text.toString())
        // tabIcon is tapped before the row's select area; after that, the select area opens the
        // change screen.
        click(list.get(), R.id.tabIcon)
        rows(list.get(), R.id.mRecyclerView)[0].findViewById<View>(R.id.mLvSelect).performClick()
        val change = next(list.get(), ChangeBankActivity::class.java)
        change.findViewById<EditText>(R.id.mTvBankName).setText("ASB")
        click(change, R.id.mBtTuiChu)
        assertTrue(change.isFinishing)
        list.pause().resume()
        // The change replaces the card rather than adding one: still one row, now showing ASB.
        await { rows(list.get(), R.id.mRecyclerView).size == 1 && "ASB" in rows(list.get(), R.id.mRecyclerView)[0].findViewById<TextView>(R.id.mTvHaoMa).text }

        click(list.get(), R.id.tabIcon)
        rows(list.get(), R.id.mRecyclerView)[0].findViewById<View>(R.id.mLvSelect).performClick()
        val again = next(list.get(), ChangeBankActivity::class.java)
        click(again, R.id.tabIcon)
        // Deleting is confirmed from a popup window, found through the application shadow's latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.mTvDelect).performClick()
        await { again.isFinishing }
        list.pause().resume()
        // After the delete the list reloads empty.
        await(2) { rows(list.get(), R.id.mRecyclerView).isEmpty() }
        assertEquals(0, rows(list.get(), R.id.mRecyclerView).size)
    }

    @Test
    fun helperIncomeIsWithdrawnToACardOrMovedToTheBalance() {
        signIn(helper = true)
        // Income and a card are seeded straight in the backend under its lock, because the app's
        // threads may be using it at the same time.
        synchronized(server.backend) {
            me.income = 30.0
            server.backend.call("addBank", pinpin.server.Req(mapOf("name" to listOf("Li Lei"), "bank_name" to listOf("ANZ"),
                "bank_no" to listOf("0102030405061234")), zentafen.app.Setting.loadString("token"), server.apiUrl))
        }
        val ti = start(TiXianActivity::class.java, Intent().putExtra(ActivityLauncher.firstTagKey, "30.00")).get()
        // Gives the screen time to create its fragments and load the card list.
        await(1)
        // The first TiXianFragment is the withdrawal to a card, the second the move to the
        // balance.
        val card = ti.supportFragmentManager.fragments.filterIsInstance<TiXianFragment>()[0].requireView()
        assertEquals(ti.getString(R.string.qingshurutixianjine), click(card, R.id.mBtTuiChu))
        card.findViewById<EditText>(R.id.mEtMoney).setText("40")
        // 40 is more than the 30 passed in, so the hint view becomes visible.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.mTvTiShi).visibility)
        card.findViewById<EditText>(R.id.mEtMoney).setText("10")
        // A valid amount but no card selected gives the card message.
        assertEquals(ti.getString(R.string.qingxuanzeyinhangka), click(card, R.id.mBtTuiChu))

        card.findViewById<View>(R.id.mLvSelectYinHangKa).performClick()
        val asked = shadowOf(ti).nextStartedActivityForResult
        // The picker is built from the exact intent the withdrawal screen started for a result, so
        // it runs in picking mode; choosing a row finishes it with a result.
        val picker = Robolectric.buildActivity(BankCardListActivity::class.java, asked.intent).setup().get()
        await { rows(picker, R.id.mRecyclerView).isNotEmpty() }
        rows(picker, R.id.mRecyclerView)[0].findViewById<View>(R.id.mLvSelect).performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not route results between separately built activities, so the picker's
        // result code and intent are handed back by hand.
        shadowOf(ti).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("ANZ  (1234)", card.findViewById<TextView>(R.id.mTvBankName).text.toString())
        click(card, R.id.mBtTuiChu)
        await { ti.isFinishing }
        // 30 - 10 = 20 left as income.
        assertEquals(20.0, me.income, 0.001)

        // re-created as after a turn of the screen: each tab keeps its kind and the balance
        val ti2 = start(TiXianActivity::class.java, Intent().putExtra(ActivityLauncher.firstTagKey, "20.00")).recreate().get()
        await(1)
        // The second tab is the one that moves income to the balance.
        val toBalance = ti2.supportFragmentManager.fragments.filterIsInstance<TiXianFragment>()[1].requireView()
        toBalance.findViewById<EditText>(R.id.mEtMoney).setText("5")
        click(toBalance, R.id.mBtTuiChu)
        await { ti2.isFinishing }
        // Income 20 - 5 = 15 and balance 5 + 5 = 10.
        assertEquals(listOf(15.0, 10.0), listOf(me.income, me.money))
    }
}
