package app.adapter

import android.content.Context
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.ActionMenuPresenter
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.appcompat.widget.Toolbar
import androidx.emoji2.text.l_2
import androidx.fragment.app.e_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer

import app.adcache.AdCache
import app.ads.AdListener
import app.ads.AdSlot
import app.adunit.AdUnit
import app.adview.AdViewHolder
import app.api.ItemClickAction
import app.concurrent.FutureResult
import app.context.ModuleContext
import app.factory.ModuleArgs
import app.fetch.AssetPathFetcher
import app.fetch.DataFetcher
import app.inject.Provider
import app.io.ChannelSource
import app.load.Encoder
import app.load.Options
import app.model.AssetFetcherFactory
import app.model.AssetModelLoader
import app.model.ConvertingModelLoader
import app.model.DataConverter
import app.model.ModelCache
import app.model.ModelLoader
import app.model.ModelLoaderFactory
import app.model.MultiModelLoaderFactory
import app.module.ModuleInstance
import net.fenbevio.request.CallbackBridge
import net.fenbevio.request.HttpUploadSession
import app.net.InputStreamChannel
import net.fenbevio.request.IoTask
import net.fenbevio.request.RequestContext
import app.net.RequestTask
import app.net.ResponseInfo
import net.fenbevio.request.UploadSession
import net.fenbevio.request.UploadTask
import app.parcel.ParcelHelper
import app.request.AdRequestEntry
import app.runnable.DeferredRunnable
import app.service.RemoteClient
import app.service.RemoteService
import app.tasks.ResultSource
import app.widget.ProgressListener

import com.google.android.gms.common.internal.s_2
import com.google.android.gms.internal.ads.J7
import com.google.android.gms.internal.ads.eD
import com.google.android.gms.internal.ads.fc
import com.google.android.gms.internal.ads.mP
import com.google.android.gms.internal.ads.sD
import com.tv.watchat.ChannelUtils
import com.tv.watchat.ShowChannel

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.Channels
import java.nio.channels.FileChannel
import java.util.AbstractMap
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.K_2
import kotlinx.coroutines.flow.N_2

/**
 * One class serves many roles: kind picks the behaviour and value holds the object it works on, so
 * a method called on an instance built for another role fails its cast.
 */
class MultiAdapter : eD, Provider, IoTask, ChannelSource, AdListener, N_2<Any?>, Flow<Any?>, ProgressListener,
    ViewModelProvider.Factory, ItemClickAction, MenuPresenter.Callback, MenuItemHoverListener, MenuBuilder.Callback,
    ModelLoaderFactory, AssetFetcherFactory, Encoder {

    // ---- Shared Fields ----
    // [kind] selects which of the roles below this instance plays, [value] is the object it works on.
    val kind: Int
    var value: Any? = null

    /**
     * flag is not stored and value stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Kinds 27 and 28 get their own initial value; every other kind gets an empty concurrent map.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            (27) -> value = DataConverter(7)
            (28) -> value = ModelCache(0, 500L)
            else -> value = ConcurrentHashMap<Any?, Any?>()
        }
    }

    constructor(context: Context) {
        kind = 0
        value = l_2(context, 1)
    }

    /**
     * Kind 18 is the ViewModel factory used by create.
     */
    constructor(initializers: Array<ViewModelInitializer<*>>) {
        kind = 18
        value = initializers
    }

    constructor(text: EditText) {
        kind = 12
        value = e_2(text, 17)
    }

    // ---- Remote call ----
    override fun accept(client: Any?, source: Any?) {
        val gmsClient: com.google.android.gms.common.internal.f_2 = client as RemoteClient
        val resultSource = source as ResultSource
        val service: J7 = gmsClient.service as RemoteService
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.w)
        val version = ParcelHelper.version
        val payload = value as s_2?
        if (payload == null) {
            // Presence marker before the payload: 0 for null, 1 followed by the parcelled object.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed and the call does not
            // wait for the service.
            service.v.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled even when transact throws; the result is only set after a
            // successful transact.
            parcel.recycle()
        }
        resultSource.setResult(null)
    }

    // ---- Menus ----
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu closes the whole menu tree from its root.
        if (menu is SubMenuBuilder) {
            menu.mParentMenu.getRootMenu().close(false)
        }
        val callback = (value as ActionMenuPresenter).mCallback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        value as Toolbar
        // Returns false so the selection is not consumed here.
        return false
    }

    // ---- Flow ----
    override suspend fun collect(collector: FlowCollector<Any?>) = (value as K_2<Any?>).collect(collector)

    override fun onProgressChanged(progress: Int) {}

    /**
     * Drops hover callbacks posted with this menu as token by onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (value as CascadingMenuPopup).mSubMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher {
        return AssetPathFetcher(assetManager, assetPath, 0)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = value as Toolbar
        val presenter = toolbar.mMenuView.mPresenter
        // Providers are notified only while no overflow menu is showing.
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            for (provider in toolbar.mMenuHostHelper.mMenuProviders) {
                (provider as androidx.fragment.app.C_2).a.s()
            }
        }
    }

    override fun get(): Any? {
        val args = value as ModuleArgs
        // Each call builds a new instance.
        return ModuleInstance(args.owner as fc, args.context as ModuleContext)
    }

    override fun onBufferingUpdate(percent: Int) {}

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = value as ActionMenuPresenter
        val menu = presenter.mMenu
        // Only submenus are tracked; the presenter's own menu is not handled.
        if (subMenu === menu) {
            return false
        }
        presenter.mOpenSubMenuId = (subMenu as SubMenuBuilder).mItem.mId
        val callback = presenter.mCallback
        return if (callback != null) callback.onOpenSubMenu(subMenu) else false
    }

    // ---- ViewModel factory ----
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val initializers = value as Array<ViewModelInitializer<*>>
        var viewModel: ViewModel? = null
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = androidx.lifecycle.K_2.u.invoke(extras) as ViewModel
            }
        }
        // Throws when no initializer is registered for modelClass.
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class " + modelClass.name)
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val popup = value as CascadingMenuPopup
        val handler = popup.mSubMenuHoverHandler
        // A null token removes every pending hover callback, not just this menu's.
        handler.removeCallbacksAndMessages(null)
        val list = popup.mShowingMenus
        val size = list.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === list[index].menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The menu after the hovered one, or null when the hovered menu is last: hovering index 0
        // of two menus gives list[1].
        index++
        val nextInfo = if (index < list.size) list[index] else null
        val task = DeferredRunnable(this, nextInfo, item, menu, 7, false)
        // Posted 200 ms ahead with menu as token, so onItemHoverExit can cancel it.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.mSubMenuHoverHandler.postAtTime(task, menu, uptime)
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        val descriptor = value as ParcelFileDescriptor
        // A stat size of -1 means the descriptor is not a regular file; it is closed before
        // throwing so it does not leak.
        if (descriptor.statSize == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        return ParcelFileDescriptor.AutoCloseInputStream(descriptor).channel
    }

    // ---- Ads ----
    override fun onAdLoaded() {
        // Kind 15 stores an AdUnit, other kinds an AdViewHolder, both keyed by the slot id.
        when (this.kind) {
            (15) -> {
                val adView = this.value as AdRequestEntry

                (adView.cache as AdCache).ads.put(
                    (adView.slot as AdSlot).id,
                    adView.ad as AdUnit
                )
            }
            else -> {
                val adView = this.value as AdRequestEntry

                (adView.cache as AdCache).ads.put(
                    (adView.slot as AdSlot).id,
                    adView.ad as AdViewHolder
                )
            }
        }
    }

    override fun onPositionChanged(position: Int, offset: Float) {}

    // ---- Encoder ----
    override fun encode(`object`: Any?, file: File, options: Options): Boolean {
        val data = `object` as InputStream

        val byteArrayPool = value as mP?

        val buffer = byteArrayPool!!.c(
            65536,
            ByteArray::class.java
        ) as ByteArray

        var success = false
        var os: OutputStream? = null

        try {
            os = FileOutputStream(file)

            while (true) {
                val len = data.read(buffer)

                if (len != -1) {
                    os.write(
                        buffer,
                        0,
                        len
                    )
                } else {
                    break
                }
            }

            // Closing inside try makes a failed close count as a failed encode; the second close
            // in finally then has no effect.
            os.close()
            success = true
        } catch (e: IOException) {
            // Failure is reported only through the false return; logging happens only when debug
            // is enabled for the tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }

            // The buffer always goes back to the pool; the input stream is left open.
            byteArrayPool.g(
                buffer
            )
        }

        return success
    }

    // ---- Channel screen ----
    fun restartChannel() {
        val enabled = ChannelUtils.enabled
        val showChannel = value as ShowChannel
        // Clears loading and replays the current channel, then refreshes the controller.
        showChannel.loading = false
        showChannel.playChannel(showChannel.currentChannel)
        showChannel.controller.refresh()
    }

    // ---- Network tasks ----
    @Throws(IOException::class)
    override fun run() {
        when (this.kind) {
            (7) -> {
                val session = (value as UploadTask).session
                session.provider.read(session, session.buffer)
            }
            (8) -> {
                val session = value as HttpUploadSession
                // Connects only on the first run; later runs reuse the open channel.
                if (session.channel == null) {
                    session.request.status = 10
                    session.connection.setDoOutput(true)
                    session.connection.connect()
                    session.request.status = 12
                    session.outputStream = session.connection.getOutputStream()
                    session.channel = Channels.newChannel(session.outputStream)
                }
                (value as UploadSession).sinkState.set(0)
                (value as UploadSession).execute(com.google.android.gms.ads.nonagon.signalgeneration.d_2(this, 6))
            }
            (9) -> {
                val request = value as RequestContext
                if (request.connection != null) {
                    val list = ArrayList<Map.Entry<String, String>>()
                    var protocol: String? = "http/1.1"
                    var index = 0
                    while (true) {
                        // Header indices are walked until the first null key.
                        val headerFieldKey = request.connection.getHeaderFieldKey(index) ?: break
                        // Protocol stays http/1.1 unless this header names the transport;
                        // X-Android headers are left out of the list.
                        if ("X-Android-Selected-Transport".equals(headerFieldKey, ignoreCase = true)) {
                            protocol = request.connection.getHeaderField(index)
                        }
                        if (!headerFieldKey.startsWith("X-Android")) {
                            list.add(AbstractMap.SimpleEntry(headerFieldKey, request.connection.getHeaderField(index)))
                        }
                        index++
                    }
                    val responseCode = request.connection.getResponseCode()
                    val responseInfo = ResponseInfo(
                        ArrayList(request.urlChain), responseCode, request.connection.getResponseMessage(),
                        Collections.unmodifiableList(list), protocol
                    )
                    request.responseInfo = responseInfo
                    // A 3xx with a location moves state 1 to 2 and follows the first location; a
                    // 3xx without one is handled as a normal response.
                    if (responseCode >= 300 && responseCode < 400) {
                        val locations = responseInfo.headers.getAsMap()["location"]
                        if (locations != null) {
                            val location = locations[0]
                            request.transitionState(1, 2, RequestTask(1, request, location))
                            return
                        }
                    }
                    request.prepareResponse()
                    val callbackBridge = request.callbackBridge
                    if (responseCode >= 400) {
                        val errorStream = request.connection.getErrorStream()
                        // A missing error stream leaves no response channel; a file stream's own
                        // channel is used directly, anything else is wrapped.
                        request.responseChannel = if (errorStream == null) null
                        else if (errorStream is FileInputStream) errorStream.channel
                        else InputStreamChannel(errorStream)
                        // Kind 10 runs the else branch below, which reports the response start.
                        callbackBridge.execute(MultiAdapter(callbackBridge, 10))
                        return
                    }
                    val inputStream = request.connection.getInputStream()
                    request.responseChannel = if (inputStream is FileInputStream) inputStream.channel
                    else InputStreamChannel(inputStream)
                    callbackBridge.execute(MultiAdapter(callbackBridge, 10))
                    return
                }
                return
            }
            else -> {
                val callbackBridge = value as CallbackBridge
                // The 1 to 4 swap lets onResponseStarted fire at most once, and only from state 1.
                if (callbackBridge.request.state.compareAndSet(1, 4)) {
                    val callback = callbackBridge.callback
                    val request = callbackBridge.request
                    callback.onResponseStarted(request, request.responseInfo)
                }
            }
        }
    }

    fun replayChannel() {
        val enabled = ChannelUtils.enabled
        val showChannel = value as ShowChannel
        showChannel.loading = false
        showChannel.playChannel(showChannel.currentChannel)
    }

    // ---- Model loaders ----
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader {
        when (this.kind) {
            (26) -> {
                // This instance is passed as the fetcher factory, so buildFetcher supplies its
                // fetchers.
                return AssetModelLoader(
                    0,
                    this.value as AssetManager,
                    this
                )
            }
            else -> {
                // Relies on value being the DataConverter set for kind 27.
                return ConvertingModelLoader(this.value as DataConverter, 1)
            }
        }
    }

    override fun zza(): FutureResult {
        val generator = value as com.google.android.gms.ads.nonagon.signalgeneration.l_2
        var result: FutureResult
        try {
            result = generator.k3(generator.w, null, "BANNER", null, null, Bundle()).W.zzb() as FutureResult
        } catch (e: NullPointerException) {
            // A NullPointerException during the call is passed to sD.h instead of being thrown.
            result = sD.h(e)
        }
        return result
    }
}
