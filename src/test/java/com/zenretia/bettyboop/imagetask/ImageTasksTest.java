/*
 * Exercises the image tasks and the sticker packs installed in storage. It covers packs listed
 * from the packs folder, BitmapTask loading both a local file and an HTTP address,
 * BackgroundFillTask writing a copy without a background, BitmapSaveTask when the gallery gives no
 * row, and CallbackTask turning an exception into a single error. Tasks started with start report
 * through Async.Outcome, while call and save run directly on the test thread.
 */
package com.zenretia.bettyboop.imagetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;
import com.zenretia.bettyboop.Async.Outcome;
import com.zenretia.bettyboop.imagetask.base.CallbackTask;
import com.zenretia.bettyboop.manager.StorageHelper;
import com.zenretia.bettyboop.model.ImageFile;
import com.zenretia.bettyboop.model.ImagePack;
import com.zenretia.bettyboop.stubs.MediaProviderStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTasksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the path of a sticker in pack classic with id 1 under the packs folder. The fill test
     * expects exactly that name and id back.
     */
    private String sticker(String name) {
        return new File(StorageHelper.getPacksFolder(context), "classic/1/" + name).getAbsolutePath();
    }

    /**
     * Encodes a solid red bitmap of the given size as PNG bytes, used both as a local file and as
     * an HTTP response body.
     */
    private static byte[] png(int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void shippedPacksAreInstalledUnderTheRoot() {
        final List<ImagePack> packs = ImagePack.fromRoot(StorageHelper.getPacksFolder(context));
        // Two packs are installed; the first has three stickers, wink.gif among them.
        assertEquals(2, packs.size());
        assertTrue(new File(packs.get(0).getPreviewImagePath()).isFile());
        assertEquals(3, packs.get(0).getImagePaths().size());
        assertTrue(packs.get(0).getImagePaths().contains(sticker("wink.gif")));
    }

    @Test
    public void bitmapTaskLoadsLocalFilesAndWebAddressesSampledToFit() throws Exception {
        final File local = new File(context.getCacheDir(), "wide.png");
        // A 1200x300 image. Expecting a width of 300 means it is decoded at a quarter of its size
        // in each direction.
        Files.write(local.toPath(), png(1200, 300));
        final Outcome<Bitmap> fromFile = new Outcome<>();
        new BitmapTask(local.getAbsolutePath(), fromFile).start();
        assertEquals(300, ((Bitmap) fromFile.await()).getWidth());

        // Port 0 lets the system choose a free port, which is read back through getAddress.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /s.png has a body. Any other path gets 404, and length -1 tells HttpServer
            // there is no response body.
            final byte[] body = exchange.getRequestURI().getPath().equals("/s.png") ? png(60, 40) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            // Closing the response body completes the exchange, even when nothing was written.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            final String base = "http://127.0.0.1:" + server.getAddress().getPort();
            final Outcome<Bitmap> fromWeb = new Outcome<>();
            new BitmapTask(base + "/s.png", fromWeb).start();
            final Bitmap downloaded = (Bitmap) fromWeb.await();
            // A 60x40 download is small enough to arrive unscaled.
            assertEquals(60, downloaded.getWidth());
            assertEquals(40, downloaded.getHeight());

            final Outcome<Bitmap> missing = new Outcome<>();
            new BitmapTask(base + "/missing.png", missing).start();
            // A 404 ends in the error message the task reports when it gets no bitmap.
            assertEquals("Result is Null", missing.await());
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }

    @Test
    public void backgroundFillWithoutBackgroundKeepsTransparencyAndReadsThePack() throws Exception {
        // call runs the task on the test thread and returns its ImageFile directly.
        final ImageFile plain = new BackgroundFillTask(sticker("dot.png"), null).call();
        assertEquals("classic", plain.getPackName());
        assertEquals("1", plain.getPackId());
        // The output file is written straight into the external cache directory.
        assertEquals(context.getExternalCacheDir(), plain.getFile().getParentFile());
        // Alpha 0 at the corner shows that the sticker's transparent pixels were not filled in.
        assertEquals(0, Color.alpha(BitmapFactory.decodeFile(plain.getFile().getPath()).getPixel(0, 0)));
    }

    @Test
    public void gallerySaveReturnsNullWhenTheGalleryTakesNoRow() throws Exception {
        MediaProviderStub.register();
        // An empty file takes the media name, which GalleryTest sees as the folder of saved
        // images.
        new File(context.getExternalFilesDir(null), "media").createNewFile();
        assertNull(new BitmapSaveTask(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), true, null).save());
    }

    @Test
    public void callbackTaskReportsAThrownExceptionOnceAsAnError() throws Exception {
        final Outcome<String> failure = new Outcome<>();
        new CallbackTask<String>(failure) {
            @Override
            public String call() throws Exception {
                throw new IllegalStateException("broken");
            }
        }.start();
        // The message is the exception's toString: class name, a colon, then the message.
        assertEquals("java.lang.IllegalStateException: broken", failure.await());
        // A short pause gives a second callback, if there is one, time to arrive before the count
        // is checked.
        Thread.sleep(50);
        assertEquals(1, failure.received.size());
    }
}
