package zyxd.ycm.live.base

open class BasePresenter2<V> : BasePresenter<V>()
