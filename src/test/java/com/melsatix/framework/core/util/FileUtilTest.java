/*
 * Tests the file helpers inside a JUnit temporary folder. They load properties from the classpath
 * or from a path in a given charset, write files, zip bytes or files into a named archive and
 * unzip them, and split paths into folder and extension. Archives are named by folder plus base
 * name, and the helpers add the .zip suffix, as the isLegalZIP checks on dir + "two.zip" show. Two
 * tests build archives by hand with ZipOutputStream to check how entry paths and folders are
 * handled.
 */
package com.melsatix.framework.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsPropertiesFromTheClasspathAndFromAFilePath() throws Exception {
		assertEquals("系统启动", FileUtil.load("message.properties", "utf-8").getProperty("SYS001"));
		String path = tmp.getRoot() + "/dir/a.properties";
		// CreateFile makes the missing dir folder, and load must use the same GBK charset for the
		// Chinese key and value to come back intact.
		FileUtil.CreateFile(path, "名称=值", "GBK");
		assertEquals("值", FileUtil.load(path, "GBK").getProperty("名称"));
	}

	/**
	 * A missing file must show up as an AssertionError.
	 */
	@Test(expected = AssertionError.class)
	public void loadAssertsThatTheFileExists() {
		FileUtil.load(tmp.getRoot() + "/none.properties", "utf-8");
	}

	@Test
	public void createsFilesAndZipsAndUnzipsThem() throws Exception {
		String dir = tmp.getRoot() + "/";
		FileUtil.CreateFile(dir + "in/a.txt", "aaa".getBytes());
		FileUtil.CreateFile(dir + "in/b.xml", "<b/>".getBytes());
		assertArrayEquals("aaa".getBytes(), FileUtil.getFileBytes(dir + "in/a.txt"));

		// The bytes go into entry c.txt of one.zip; unizip returns the archive's content as bytes,
		// and unizipFile writes the named entry into dir.
		assertTrue(FileUtil.zip("bytes".getBytes(), "c.txt", dir, "one"));
		assertArrayEquals("bytes".getBytes(), FileUtil.unizip(dir, "one"));
		assertTrue(FileUtil.unizipFile(dir, "one", dir, "c.txt"));
		assertArrayEquals("bytes".getBytes(), FileUtil.getFileBytes(dir + "c.txt"));

		// Each listed name is read from the in/ folder and stored in two.zip.
		assertTrue(FileUtil.zipFiles(dir + "in/", new String[] { "a.txt", "b.xml" }, dir, "two", 9));
		FileUtil.CreateDirs(dir + "out");
		// With three arguments, unizipFile extracts the entries into the target folder, which is
		// created just before.
		assertTrue(FileUtil.unizipFile(dir, "two", dir + "out/"));
		assertArrayEquals("<b/>".getBytes(), FileUtil.getFileBytes(dir + "out/b.xml"));
		// isLegalZIP is false for the two-file archive, true for the one-file archive made by
		// zipFile and false for a plain file, so it checks more than the zip format.
		assertFalse(FileUtil.isLegalZIP(dir + "two.zip"));

		assertTrue(FileUtil.zipFile(dir + "in/", "b.xml", dir, "xml"));
		assertTrue(FileUtil.isLegalZIP(dir + "xml.zip"));
		assertFalse(FileUtil.isLegalZIP(dir + "in/b.xml"));
	}

	@Test
	public void unzipRefusesAnEntryLeadingOutsideTheTarget() throws Exception {
		String dir = tmp.getRoot() + "/";
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dir + "evil.zip"));
		// An entry name starting with ../ would resolve outside out/, so extraction must report
		// false and write nothing next to the target.
		out.putNextEntry(new ZipEntry("../escaped.txt"));
		out.write(1);
		out.close();
		FileUtil.CreateDirs(dir + "out");
		assertFalse(FileUtil.unizipFile(dir, "evil", dir + "out/"));
		assertFalse(new File(dir + "escaped.txt").exists());
	}

	@Test
	public void unzipMakesTheFoldersOfItsEntries() throws Exception {
		String dir = tmp.getRoot() + "/";
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dir + "tree.zip"));
		// A directory entry is followed by a file in a deeper folder that no entry names, so
		// sub/deep must be created during extraction.
		out.putNextEntry(new ZipEntry("sub/"));
		out.putNextEntry(new ZipEntry("sub/deep/x.txt"));
		out.write('x');
		out.close();
		assertTrue(FileUtil.unizipFile(dir, "tree", dir + "out/"));
		assertArrayEquals("x".getBytes(), FileUtil.getFileBytes(dir + "out/sub/deep/x.txt"));
	}

	@Test
	public void pathIsTheFolderPart() {
		// getPath drops the last segment, and a name with no slash gives the current directory.
		assertEquals("a/b", FileUtil.getPath("a/b/c.txt"));
		assertEquals(".", FileUtil.getPath("c.txt"));
	}

	@Test
	public void typeIsTheTextAfterTheLastDot() {
		assertEquals("gz", FileUtil.getType("a.tar.gz"));
		// A name with no dot gives null, and so does an empty name.
		assertNull(FileUtil.getType("w1"));
		assertNull(FileUtil.getType(""));
	}
}
