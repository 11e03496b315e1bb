/*
 * Lets one class play many unrelated callback and factory roles, with the integer kind choosing
 * the role and value holding the object that role works on. Each constructor fixes kind and
 * usually fills value: some store a caller's object, others build one, such as an emoji config, an
 * emoji edit-text helper or a map. Each overridden method then casts value to the type its role
 * expects, so a method called on an instance built for another role fails with a
 * ClassCastException. Some methods branch on kind as well: run, onAdLoaded and build. In run, the
 * kind-9 branch hands its result on by creating a kind-10 instance that shares the same callback
 * bridge.
 */
package app.adapter

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.widget.EditText

import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.appcompat.widget.Toolbar
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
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
import app.inject.Provider
import app.io.ChannelSource
import app.load.Encoder
import app.menu.CascadingMenuPopup
import app.model.AssetFetcherFactory
import app.model.ModelLoaderFactory
import app.module.ModuleInstance
import app.request.AdRequestEntry
import app.runnable.DeferredRunnable
import app.widget.ProgressListener

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.DataUrlLoader
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import net.fenbevio.request.CallbackBridge
import net.fenbevio.request.HttpUploadSession
import net.fenbevio.request.IoTask
import net.fenbevio.request.RequestContext
import net.fenbevio.request.TaskRunner
import net.fenbevio.request.ResponseInfo
import net.fenbevio.request.UploadSession
import net.fenbevio.request.UploadTask

import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.internal.ads.FutureResults
import com.google.android.gms.internal.ads.ModuleOwner
import com.google.android.gms.internal.ads.SignalRemoteCall
import com.google.android.gms.tasks.TaskCompletionSource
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
import kotlinx.coroutines.flow.FlowMarker

class MultiAdapter : SignalRemoteCall, Provider, IoTask, ChannelSource, AdListener, FlowMarker<Any?>, Flow<Any?>, ProgressListener,
    ViewModelProvider.Factory, ItemClickAction, MenuPresenter.Callback, MenuItemHoverListener, MenuBuilder.Callback,
    ModelLoaderFactory, AssetFetcherFactory, Encoder {

    // ---- Shared Fields ----
    // [kind] selects which of the roles below this instance plays, [value] is the object it works on.
    val kind: Int
    var value: Any? = null

    /**
     * The flag argument is ignored and value stays null, so only roles that never read value, or
     * callers that assign it later, can use this instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Kind 27 gets a data-URL stream factory, which build later reads. Kind 28 gets a model cache
     * of size 500, and every other kind gets an empty ConcurrentHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            (27) -> value = DataUrlLoader.StreamFactory<Uri>()
            (28) -> value = ModelCache<Any?, Any?>(500L)
            else -> value = ConcurrentHashMap<Any?, Any?>()
        }
    }

    constructor(context: Context) {
        kind = 0
        value = DefaultEmojiCompatConfig.create(context)
    }

    constructor(initializers: Array<ViewModelInitializer<*>>) {
        kind = 18
        value = initializers
    }

    constructor(text: EditText) {
        kind = 12
        value = EmojiEditTextHelper(text)
    }

    // ---- Remote call ----
    override fun accept(client: Any, source: Any) {
        // Sends value to the client's bound service as a binder transaction with code 1 and no
        // reply parcel, then completes the task source with null.
        val gmsClient = client as BaseGmsClient<*>
        val resultSource = source as TaskCompletionSource<Any?>
        val service: IInterface = gmsClient.service
        val parcel = Parcel.obtain()
        // The interface token must come first so the receiving side can check the descriptor
        // before it reads the payload.
        parcel.writeInterfaceToken(service.asBinder().interfaceDescriptor!!)
        val payload = value as Parcelable?
        if (payload == null) {
            // A leading int marks whether a parcelable follows: 0 means null, and 1 means the
            // object's own fields come next.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, 0)
        }
        try {
            // If transact throws, the finally block still recycles the parcel, but the exception
            // skips setResult, so the task source is left incomplete.
            service.asBinder().transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        resultSource.setResult(null)
    }

    // ---- Menus ----
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu closes its whole root menu, with false passed to close, before the
        // presenter's own callback is told.
        if (menu is SubMenuBuilder) {
            menu.getRootMenu().close(false)
        }
        // The close is forwarded only when the presenter has a callback set, and the arguments are
        // passed through unchanged.
        val callback = (value as BaseMenuPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The cast fails fast if value is not a Toolbar. Returning false tells the menu that the
        // selection was not handled here.
        value as Toolbar
        return false
    }

    // ---- Flow ----
    override suspend fun collect(collector: FlowCollector<Any?>) = (value as Flow<Any?>).collect(collector)

    override fun onProgressChanged(progress: Int) {}

    /**
     * Cancels only the delayed task posted with this menu as its token by onItemHoverEnter, so a
     * hover that leaves before the delay ends opens nothing.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (value as CascadingMenuPopup).mSubMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Used by the AssetUriLoader built for kind 26, which receives this instance as its fetcher
     * factory.
     */
    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(assetManager, assetPath)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = value as Toolbar
        // The menu is rebuilt only while the overflow is closed, so an open overflow list is not
        // changed under the user.
        if (!toolbar.isOverflowMenuShowing()) {
            toolbar.invalidateMenu()
        }
    }

    /**
     * Returns a new ModuleInstance on each call, built from the owner and context stored in the
     * ModuleArgs value.
     */
    override fun get(): Any? {
        val args = value as ModuleArgs
        return ModuleInstance(args.owner as ModuleOwner, args.context as ModuleContext)
    }

    override fun onBufferingUpdate(percent: Int) {}

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = value as BaseMenuPresenter
        val menu = subMenu.getRootMenu()
        // A menu that is its own root is not a real submenu, so it is refused without asking the
        // callback.
        if (subMenu === menu) {
            return false
        }
        val callback = presenter.callback
        // Reports false when no callback is set, so opening only goes ahead if the presenter's
        // callback agrees.
        return if (callback != null) callback.onOpenSubMenu(subMenu) else false
    }

    // ---- ViewModel factory ----
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val initializers = value as Array<ViewModelInitializer<*>>
        var viewModel: ViewModel? = null
        // An initializer's class is internal to lifecycle, so none can be matched: every class throws.
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class " + modelClass.name)
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val popup = value as CascadingMenuPopup
        val handler = popup.mSubMenuHoverHandler
        // Clears every pending hover task, not just this menu's, so at most one delayed open is
        // queued at a time.
        handler.removeCallbacksAndMessages(null)
        val list = popup.mShowingMenus
        val size = list.size
        var index = 0
        // Looks for the index of the hovered menu among the showing menus, and uses -1 when it is
        // absent.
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
        // The task gets the entry after the hovered menu. With showing menus [A, B, C], a hover in
        // B gives index 1, so it gets C; a hover in C gives 3, which is past the end, so it gets
        // null.
        index++
        val nextInfo = if (index < list.size) list[index] else null
        val task = DeferredRunnable(this, nextInfo, item, menu, 7, false)
        // Posting with the menu as token and 200 ms ahead lets onItemHoverExit cancel the task by
        // that same token.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.mSubMenuHoverHandler.postAtTime(task, menu, uptime)
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        val descriptor = value as ParcelFileDescriptor
        // A stat size of -1 means the descriptor is not a regular file. It is closed before the
        // throw, so the caller is left with nothing open.
        if (descriptor.statSize == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        // The auto-close stream owns the descriptor from here on, and closing the stream closes
        // the descriptor too.
        return ParcelFileDescriptor.AutoCloseInputStream(descriptor).channel
    }

    // ---- Ads ----
    override fun onAdLoaded() {
        // Both branches store the loaded ad in the request's cache under the slot id. Kind 15
        // expects the ad to be an AdUnit, and every other kind expects an AdViewHolder.
        when (this.kind) {
            (15) -> {
                val entry = this.value as AdRequestEntry

                (entry.cache as AdCache).ads.put(
                    (entry.slot as AdSlot).id,
                    entry.ad as AdUnit
                )
            }
            else -> {
                val entry = this.value as AdRequestEntry

                (entry.cache as AdCache).ads.put(
                    (entry.slot as AdSlot).id,
                    entry.ad as AdViewHolder
                )
            }
        }
    }

    override fun onPositionChanged(position: Int, offset: Float) {}

    // ---- Encoder ----
    override fun encode(data: InputStream, file: File, options: Options): Boolean {
        // If value is null, the !! below throws before the try, so no file is opened and no buffer
        // is borrowed.
        val byteArrayPool = value as ArrayPool?

        val buffer = byteArrayPool!!.get(
            65536,
            ByteArray::class.java
        ) as ByteArray

        var success = false
        var os: OutputStream? = null

        try {
            os = FileOutputStream(file)

            // Copies in chunks of up to 65536 bytes until read returns -1. An empty stream
            // therefore yields an empty file and still reports success.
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

            // Closing inside the try lets a failed flush on close count as a failure. The second
            // close in finally then runs only as cleanup.
            os.close()
            success = true
        } catch (e: IOException) {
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

            // The borrowed buffer goes back to the pool on every path that got one.
            byteArrayPool.put(
                buffer
            )
        }

        return success
    }

    // ---- Channel screen ----
    fun restartChannel() {
        val enabled = ChannelUtils.enabled
        val showChannel = value as ShowChannel
        // Clears the busy flag before reselecting, then reselects the current channel with the
        // last direction and refreshes the info panel.
        showChannel.isBusy = false
        showChannel.selectChannel(showChannel.currentChannel, showChannel.lastDirection)
        showChannel.infoFragment.refreshChannelInfo()
    }

    // ---- Network tasks ----
    @Throws(IOException::class)
    override fun run() {
        when (this.kind) {
            (7) -> {
                // Kind 7 asks the data provider to fill the session's buffer for the next upload
                // chunk.
                val session = (value as UploadTask).session
                session.dataProvider.read(session, session.buffer)
            }
            (8) -> {
                val session = value as HttpUploadSession
                // The connection is opened only on the first run, when no output channel exists
                // yet. Later runs reuse the same stream and channel.
                if (session.outputChannel == null) {
                    session.request.statusDetail = 10
                    session.connection.setDoOutput(true)
                    session.connection.connect()
                    session.request.statusDetail = 12
                    session.outputStream = session.connection.getOutputStream()
                    session.outputChannel = Channels.newChannel(session.outputStream)
                }
                (value as UploadSession).readState.set(0)
                (value as UploadSession).runOnExecutor(IoTask { session.dataProvider.read(session, session.buffer) })
            }
            (9) -> {
                val request = value as RequestContext
                // Kind 9 does nothing if there is no connection. Otherwise it turns the response
                // headers into a ResponseInfo.
                if (request.connection != null) {
                    val list = ArrayList<Map.Entry<String, String>>()
                    var protocol: String? = "http/1.1"
                    var index = 0
                    while (true) {
                        // Iterates over header indexes until the key is null. The transport header
                        // sets the protocol, which defaults to http/1.1, and every header whose
                        // name starts with X-Android is left out of the list.
                        val headerFieldKey = request.connection.getHeaderFieldKey(index) ?: break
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
                    // A 3xx response with a location header moves the request from state 1 to
                    // state 2, with a task for the first location value, and stops before any body
                    // is read.
                    if (responseCode >= 300 && responseCode < 400) {
                        val locations = responseInfo.headers.getAsMap()["location"]
                        if (locations != null) {
                            val location = locations[0]
                            request.transitionState(1, 2, TaskRunner(1, request, location))
                            return
                        }
                    }
                    request.prepareResponse()
                    val callbackBridge = request.callbackBridge
                    // For 400 and above, the body channel comes from the error stream, and it is
                    // null if there is none. A FileInputStream gives its own channel instead of a
                    // wrapped one.
                    if (responseCode >= 400) {
                        val errorStream = request.connection.getErrorStream()
                        request.responseChannel = if (errorStream == null) null
                        else if (errorStream is FileInputStream) errorStream.channel
                        else Channels.newChannel(errorStream)
                        // The kind-10 adapter created here runs the else branch below, which
                        // notifies the callback that the response has started.
                        callbackBridge.execute(MultiAdapter(callbackBridge, 10))
                        return
                    }
                    val inputStream = request.connection.getInputStream()
                    request.responseChannel = if (inputStream is FileInputStream) inputStream.channel
                    else Channels.newChannel(inputStream)
                    callbackBridge.execute(MultiAdapter(callbackBridge, 10))
                    return
                }
                return
            }
            else -> {
                val callbackBridge = value as CallbackBridge
                // The callback fires only if the state moves from 1 to 4, so a second run, or a
                // request whose state has already changed, does not notify it.
                if (callbackBridge.request.state.compareAndSet(1, 4)) {
                    val callback = callbackBridge.callback
                    val request = callbackBridge.request
                    callback.onResponseStarted(request, request.responseInfo)
                }
            }
        }
    }

    fun replayChannel() {
        // Does the same as restartChannel, except that the info panel is not refreshed.
        val enabled = ChannelUtils.enabled
        val showChannel = value as ShowChannel
        showChannel.isBusy = false
        showChannel.selectChannel(showChannel.currentChannel, showChannel.lastDirection)
    }

    // ---- Model loaders ----
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        when (this.kind) {
            (26) -> {
                // Passes this instance as the fetcher factory, so the loader's fetchers come from
                // buildFetcher.
                return AssetUriLoader(
                    this.value as AssetManager,
                    this
                )
            }
            else -> {
                // Relies on value being the factory set for kind 27.
                return (this.value as DataUrlLoader.StreamFactory<Uri>).build(multiFactory)
            }
        }
    }

    override fun teardown() {}

    override fun signalFuture(): FutureResult {
        val generator = value as com.google.android.gms.ads.nonagon.signalgeneration.SignalGenerator
        var result: FutureResult
        try {
            // Builds a component for the BANNER format with an empty Bundle and returns its signal
            // future.
            result = generator.buildComponent(generator.context, null, "BANNER", null, null, Bundle()).generator.generateSignals() as FutureResult
        } catch (e: NullPointerException) {
            // A NullPointerException during the call is passed to FutureResults.failed instead of being thrown.
            result = FutureResults.failed(e)
        }
        return result
    }
}
