package app.callback

import com.jaltavel.baselibrary.bean.UserMoney

/** Gets the user's balance; onResult is the name some callers implement. */
interface MoneyCallback {
    fun onMoneyLoaded(data: UserMoney) = onResult(data)
    fun onResult(money: UserMoney) {}
}
