package zyxd.ycm.live

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import sdkclient.SdkClient
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.mmkv.MMKV
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import io.reactivex.plugins.RxJavaPlugins
import com.dravario.ku.R
import app.util.AppContext
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.ContextHolder
import app.util.CoroutineLauncher
import app.util.ImageLoader
import app.util.LocalStore
import app.util.LogUtil
import app.util.ProcessInit
import app.util.ScreenMetrics
import core.Router
import zyxd.ycm.live.manager.InitSdkPlat
import app.bootstrap.UiConfig
import kotlin.properties.Delegates
import app.login2.LoginService
import app.login2.OneKeyLoginService
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import app.chat.MessageSender
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback

/**
 * Application entry point. It installs MultiDex, pins the font scale at 1, and on create stores
 * the application context before handing most setup to a background IO coroutine.
 */
class App : MultiDexApplication(), ComponentCallbacks {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs right after the base context is attached and before onCreate, so
        // later initialization can load classes from secondary dex files.
        MultiDex.install(this)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // 字体缩放固定为 1，不跟随系统字体大小
        if (res != null && res.configuration.fontScale != 1f) {
            // Changes the configuration in place and pushes it back with updateConfiguration. For
            // example, a system fontScale of 1.3 becomes 1, so sp sizes render as at scale 1 on
            // every getResources call.
            val newConfig = res.configuration
            newConfig.fontScale = 1f
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res!!
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.info("\u5185\u5b58\u53d8\u5316\u76d1\u542c\uff1aonConfigurationChanged_")
    }

    override fun onCreate() {
        super.onCreate()
        MessageSender.ensureRunning(true)
        AppGlobals.appCreated = true
        val appContext = applicationContext
        // The companion context must be set before the coroutine below reads it. Reading it
        // earlier throws, because it is backed by Delegates.notNull.
        context = appContext
        ContextHolder.context = appContext
        ContextHolder.application = this


        // InitSdkPlat.init runs only when UiConfig reports it is not ready. It runs synchronously,
        // before MMKV is initialized.
        if (!UiConfig.isReady()) {
            InitSdkPlat.init(this, 0)
        }
        // MMKV and ProcessInit are set up on the calling thread, so they are ready when onCreate
        // returns. Everything inside launchIo may still be running when the first activity starts.
        MMKV.initialize(this)
        ProcessInit.init(this)
        CoroutineLauncher.launchIo {
            AppContext.init(this@App)
            CommonUtil.initConfig(context, UiConfig.instance)
            CommonUtil.configure(this@App)
            UiConfig.update()

            ScreenMetrics.init(context)
            LocalStore.update("")
            Router.getInstance().init(this@App)
            initLogger()
            // AutoSize is told to ignore font scale, which matches the fixed scale in
            // getResources, and to adapt custom fragments as well.
            AutoSizeConfig.getInstance().setExcludeFontScale(true).setCustomFragment(true)
            AutoSize.initCompatMultiProcess(this@App)

            AppInit.getInstance().init()

            HomeTopIndexData.getInstance().init(null)

            // The Rx error handler and the activity lifecycle callback come last in the coroutine,
            // so they take effect only after the earlier steps in it have finished.
            setupRxErrorHandler()
            registerActivityLifecycleCallbacks(StatisticActivityLifecycleCallback())
        }
    }

    /**
     * Logger output shows thread info and no method stack lines, and it is tagged with the class
     * loader's class name.
     */
    private fun initLogger() {
        val config = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)
            .methodCount(0)
            .methodOffset(7)
            .tag(classLoader.javaClass.name)
            .build()
        Logger.addLogAdapter(LogAdapter(config))
    }

    private class LogAdapter(config: PrettyFormatStrategy) : AndroidLogAdapter(config) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false
        }
    }

    private fun setupRxErrorHandler() {
        // With a global handler installed, errors RxJava cannot deliver to a subscriber are
        // printed and logged here instead of reaching the thread's default uncaught handler.
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            throwable.printStackTrace()
            LogUtil.error("RxJava Error:" + throwable.message)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // On low memory, the image loader's in-memory cache is cleared.
        ImageLoader.clearMemory(this)
        LogUtil.info("\u5185\u5b58\u53d8\u5316\u76d1\u542c\uff1aonLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LogUtil.info("\u5185\u5b58\u53d8\u5316\u76d1\u542c\uff1aonTrimMemory_$level")
    }

    companion object {
        /**
         * Runs once when the companion is initialized, so the default header and footer creators
         * are in place before any SmartRefreshLayout is built.
         */
        init {
            //全局设置默认的 SmartRefreshLayout 下拉头部刷新布局
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.white)
                // 全局设置主题颜色
                MaterialHeader(context)
            }

            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.white)
                // 全局设置主题颜色
                ClassicsFooter(context)
            }
        }

        var context: Context by Delegates.notNull()
            private set

        /**
         * Each read calls InitSdkPlat.getClient with the stored context, so it needs onCreate to
         * have set context first.
         */
        val helper: SdkClient
            get() = InitSdkPlat.getClient(context)

        private var sharedInstance: LoginService? = null

        /**
         * 获取单例
         */
        @JvmStatic
        val instance: LoginService?
            get() {
                // Creates a OneKeyLoginService on first access and returns that same object on
                // later calls.
                if (sharedInstance == null) {
                    sharedInstance = OneKeyLoginService()
                }
                return sharedInstance
            }
    }
}
