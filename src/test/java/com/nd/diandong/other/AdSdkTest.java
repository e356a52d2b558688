/*
 * Robolectric tests that call the ad SDK the way an app would. setUp initializes AppContextHolder
 * with a test DeviceInfo, creates an AdServer on the port taken from AdvConfig.SERVER_URL, and
 * links the phone's app data path to Robolectric's data directory; tearDown stops the server. The
 * tests cover recording and sending events, the ad request limit, keeping events when a send fails
 * or the SDK is off, and refusing zip entries that point outside their target directory.
 */
package com.nd.diandong.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import com.nd.diandong.AdServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** 广告 SDK 的客户端包, 像库的调用者那样使用 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	/**
	 * Sixteen ASCII characters, so 16 bytes, which is an AES-128 key length.
	 */
	private static final String KEY = "0123456789abcdef";
	private Application app;
	private AdServer server;

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		AppContextHolder.getInstance().init(app, "secret", new DeviceInfo("did1", "dev1", KEY), true);
		// With the default SERVER_URL the port is 8765.
		server = new AdServer(URI.create(AdvConfig.SERVER_URL).getPort());
		// 手机上应用的目录是 /data/data/包名 (进程的当前目录是 /): 让这两个路径指向 Robolectric 给应用的目录
		Path dataDir = Paths.get(app.getApplicationInfo().dataDir);
		for (Path link : new Path[] {Paths.get("/data/data/radar.com"), Paths.get("data/data/radar.com")}) {
			Files.createDirectories(link.getParent());
			// The old link is removed first because createSymbolicLink throws when the path
			// already exists.
			Files.deleteIfExists(link);
			Files.createSymbolicLink(link, dataDir);
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private File[] savedXml() {
		File[] files = new File("/data/data/radar.com/xml").listFiles();
		// listFiles returns null when the directory is missing, so this returns an empty array
		// until an ad has been saved.
		return files == null ? new File[0] : files;
	}

	@Test
	public void recordsSendsAndRequestsAdsAndItsHelpersWork() throws Exception {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		AppInfoInstance info = AppInfoInstance.getInstance();
		info.setStartTime(System.currentTimeMillis());
		info.saveOpenAppTime();
		info.updateAppLastTime();
		info.saveBackgroundLight();
		info.saveScreenInfo();
		info.saveInternetTime();
		AdvPrefs prefs = AdvPrefs.getInstance();
		// Five save calls leave four rows; index 0 is the oldest row because queryEvents sorts by
		// _id.
		assertEquals(4, prefs.queryEvents().size());
		assertEquals(1, prefs.queryEvents().get(0).getCount());
		info.sendAppInfo();
		// 发出后只留下还要原地更新的行: 本次打开次数, 亮度, 当前网络
		assertEquals(3, prefs.queryEvents().size());
		info.updateAppLastTime();
		// The count went from 1 to 2, so updateAppLastTime changed the kept row in place instead
		// of adding a new one.
		assertEquals(2, prefs.queryEvents().get(0).getCount());
		info.saveOpenApp();
		assertEquals(3, prefs.queryEvents().size());

		// Runs the request on the test thread. One answered request raises the counter to 1 and
		// leaves an xml file that contains the did.
		new AdvRequestTask().run();
		assertEquals(1, prefs.getRequestCount());
		String xml = new String(Files.readAllBytes(savedXml()[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<did>did1</did>"));

		SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
		byte[] cipher = AesUtils.encrypt("广告".getBytes(StandardCharsets.UTF_8), key);
		// The text is compared after trim, so trailing characters at or below space, zeros
		// included, do not fail the check.
		assertEquals("广告", new String(AesUtils.decrypt(cipher, key), StandardCharsets.UTF_8).trim());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AesUtils.md5("abc".getBytes()));
		// Each byte becomes two lowercase hex digits, with the leading zero kept: 0x0f is 0f and
		// 0xa0 is a0.
		assertEquals("0fa0", new String(HexUtils.bytesToHex(new byte[] {0x0f, (byte) 0xa0})));
		assertArrayEquals(new byte[] {0x0f, (byte) 0xa0}, HexUtils.hexToBytes("0fa0".toCharArray()));
		// The algorithm name SHA gives the 40-digit SHA-1 digest of abc.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", FileUtils.digest3("SHA", "abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", FileUtilsSD.digest2("SHA", "abc"));
		assertEquals("abcd.zip", FileUtilsSD.toZipName("http://a.b/c/d.png"));

		File dir = new File(app.getCacheDir(), "res");
		assertTrue(FileUtils.createDirectory(dir.getPath()));
		assertTrue(FileUtilsSD.createFile(dir.getPath() + "/a"));
		assertTrue(FileUtilsSD.deleteFile(dir.getPath() + "/a"));
		// The zip holds a file at the top, a directory entry and a file two levels deep, so
		// unzipping must create d/e itself.
		File zip = zip(new File(dir, "a.zip"), "a.txt", "d/", "d/e/a.txt");
		ZipUtils.unzipFile(zip, dir);
		assertEquals("a.txt", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(dir, "d/e/a.txt").toPath())));
		ZipUtils.unzipStream(new FileInputStream(zip), new File(dir, "s"));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(dir, "s/d/e/a.txt").toPath())));
		ZipUtils.copyFile(new File(dir, "a.txt"), new File(dir, "b.txt"));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(dir, "b.txt").toPath())));

		File db = app.getDatabasePath("SZJService");
		// The database must exist after recoverDataBase, both before the backup and after
		// copyDataBase has written SZJServiceBak and the file has been deleted.
		DataBaseUtils.recoverDataBase();
		assertTrue(db.exists());
		DataBaseUtils.copyDataBase();
		assertTrue(new File(db.getParentFile(), "SZJServiceBak").exists());
		assertTrue(db.delete());
		DataBaseUtils.recoverDataBase();
		assertTrue(db.exists());

		assertArrayEquals(new int[] {480, 800}, DeviceUtils.scaledSize(600, 800));
		assertEquals(480, DeviceUtils.getMinScreenSize());
		PermissionJudge judge = new PermissionJudge();
		judge.setContext(app);
		judge.startPermissionJudge();
		// The permission check runs off the test thread, so the log is polled up to 50 times at
		// 100 ms, five seconds in all, before the assertion.
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("示例广告平台  配置问错误！！！").isEmpty(); i++) Thread.sleep(100);
		assertTrue(ShadowLog.getLogsForTag("示例广告平台  配置问错误！！！").get(0).msg.contains("android.permission.INTERNET"));
	}

	private static File zip(File zip, String... names) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : names) {
			out.putNextEntry(new ZipEntry(name));
			// Names ending in / become directory entries with no data; every other entry holds the
			// bytes of a.txt.
			if (!name.endsWith("/")) out.write("a.txt".getBytes());
			out.closeEntry();
		}
		out.close();
		return zip;
	}

	@Test
	public void noRequestAfterTenAnsweredOnes() {
		AdvPrefs prefs = AdvPrefs.getInstance();
		// Ten saved paths set requestCount to 10, after which run must neither request nor save
		// another xml file.
		for (int i = 0; i < 10; i++) prefs.saveXmlPath("/x" + i);
		int before = savedXml().length;
		new AdvRequestTask().run();
		assertEquals(10, prefs.getRequestCount());
		assertEquals(before, savedXml().length);
	}

	@Test
	public void eventsStayWhenThePostFailsOrTheSdkIsOff() {
		AppInfoInstance.getInstance().saveOpenAppTime();
		// With the server stopped the POST fails, and the one stored row must remain.
		server.stop();
		AppInfoInstance.getInstance().sendAppInfo();
		assertEquals(1, AdvPrefs.getInstance().queryEvents().size());
		// Uses the same application context, so AdvPrefs keeps its instance; with enabled false,
		// saveOpenApp still stores a second row.
		AppContextHolder.getInstance().init(app, "secret", new DeviceInfo("did1", "dev1", KEY), false);
		AppInfoInstance.getInstance().saveOpenApp();
		assertEquals(2, AdvPrefs.getInstance().queryEvents().size());
	}

	@Test
	public void zipEntryOutsideTheTargetIsRefused() throws IOException {
		File dir = new File(app.getCacheDir(), "unzip");
		dir.mkdirs();
		// ../evil.txt resolves to the cache directory, one level above the unzip target.
		File zip = zip(new File(app.getCacheDir(), "evil.zip"), "../evil.txt");
		try {
			ZipUtils.unzipFile(zip, dir);
			fail();
		} catch (IOException expected) {
		}
		// Besides throwing the IOException, unzipFile must not have written anything outside the
		// target.
		assertFalse(new File(app.getCacheDir(), "evil.txt").exists());
	}
}
