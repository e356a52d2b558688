/*
 * Extracts zip archives from a file or a stream into a target directory, and copies single files.
 * Both unzip methods walk the entries in order, check each entry name through entryFile against
 * the target, create directories as needed and stream entry data through a fixed buffer.
 * unzipStream closes the caller's stream when done, because closing a ZipInputStream closes the
 * stream it wraps.
 */
package com.nd.diandong.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件解压缩与复制工具类
 *
 */
public class ZipUtils {
	
	public static void unzipFile(File zip, File target) throws IOException {
		ZipInputStream zipIn = null;
		try {
			zipIn = new ZipInputStream(new FileInputStream(zip));

			byte[] buffer = new byte[8196];

			for (;;) {
				// getNextEntry returns null after the last entry, which ends the loop.
				ZipEntry nextEntry = zipIn.getNextEntry();
				if (nextEntry == null)
					break;

				File file = entryFile(target, nextEntry.getName());
				// 目录条目只建目录; 文件条目先建好上级目录
				if (nextEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// getParentFile is not null here because entryFile built the path beneath target.
				file.getParentFile().mkdirs();
				// An existing file at this path is overwritten.
				FileOutputStream out = new FileOutputStream(file);
				try {
					for (;;) {
						int count = zipIn.read(buffer);
						if (count == -1)
							break;

						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}

				zipIn.closeEntry();
			}

		} finally {
			if (zipIn != null)
				zipIn.close();
		}
	}
	
	public static void unzipStream(InputStream zip, File target) throws IOException {
		ZipInputStream zipIn = null;
		try {
			zipIn = new ZipInputStream(zip);

			byte[] buffer = new byte[8196];

			for (;;) {
				ZipEntry nextEntry = zipIn.getNextEntry();
				if (nextEntry == null)
					break;

				File file = entryFile(target, nextEntry.getName());
				// 目录条目只建目录; 文件条目先建好上级目录
				if (nextEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					for (;;) {
						int count = zipIn.read(buffer);
						if (count == -1)
							break;

						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}

				zipIn.closeEntry();
			}

		} finally {
			if (zipIn != null)
				zipIn.close();
		}
	}
	
	/**
	 * 复制一个文件
	 * @param in 输入文件
	 * @param out 输出文件
	 * @throws IOException
	 */
	public static void copyFile(File in, File out) throws IOException {
		FileInputStream fis = new FileInputStream(in);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			// A 2 MB buffer (1024*2048 bytes) is allocated per call; an existing out file is
			// truncated and overwritten.
			byte[] buf = new byte[1024* 2048];
			int count = 0;
			while ((count = fis.read(buf)) != -1) {
				fos.write(buf, 0, count);
			}
			fos.flush();
		} finally {
			// fis is opened before the try, so if out cannot be opened the input is still closed
			// here.
			fis.close();
			if (fos != null)
				fos.close();
		}
	}

	private static File entryFile(File target, String name) throws IOException {
		File file = new File(target, name);
		// Canonical paths resolve .. and symbolic links, so an entry named ../x resolves outside
		// base and is rejected.
		String base = target.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as /a/target2 from passing as inside base
		// /a/target.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.startsWith(prefix)) {
			throw new IOException("Zip entry is outside the target directory: " + name);
		}
		return file;
	}
}
