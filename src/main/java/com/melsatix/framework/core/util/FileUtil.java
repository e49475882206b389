package com.melsatix.framework.core.util;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil
{
	/**
	 * 根据文件名称取得其URL地址。
	 * @param filename
	 * @return
	 */
	public static URL getFileURL(String filename)
	{
		// 利用Java Class Loader方法来获得文件的完整URL
		ClassLoader loader = FileUtil.class.getClassLoader();
		// Returns null when the name is not found on the classpath; load then falls back to a
		// plain file path.
		URL fileUrl = loader.getResource(filename);

		return fileUrl;
	}

	/**
	 * 根据文件名称装载文件成为一个properties对象
	 * @param filename
	 * @param charset
	 * @return
	 */
	public static Properties load(String filename, String charset)
	{
		try
		{
			URL url = getFileURL(filename);

			Properties prop = new Properties();
			InputStream is = null;
			if (url != null)
				is = url.openStream();
			else
				is = new FileInputStream(filename);
			try
			{
				prop.load(is, charset);
			}
			finally
			{
				is.close();
			}
			return prop;
		}
		catch (IOException ex)
		{
			// The assert fires only with assertions enabled; otherwise the error is printed and
			// null returned.
			assert (false) : "没有载入的" + filename + "文件。";
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 *  获取文件的byte[]数据
	 * @param path
	 * @return
	 */
	public static byte[] getFileBytes(String path)
	{
		File file = new File(path);
		// The file size must fit in an int.
		int length = (int) file.length();
		byte[] data = new byte[length];
		try (FileInputStream in = new FileInputStream(file))
		{
			int offset = 0;
			do
			{
				// read may return fewer bytes than asked, so it loops until the array is full.
				offset += in.read(data, offset, length - offset);
			}
			while (offset < data.length);
			return data;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Reached only after an I/O error, which has already been printed.
		return null;

	}

	/**
	 *  创建新文件
	 * @param filepath
	 * @param data
	 * @throws IOException
	 */
	public static void CreateFile(String filepath, byte[] data) throws IOException
	{
		// Parent directories are created first so FileOutputStream does not fail on a missing
		// directory; an existing file is overwritten.
		FileUtil.CreateDirs(getPath(filepath));
		FileOutputStream out = new FileOutputStream(filepath);
		out.write(data);
		out.close();

	}

	/**
	 *  创建文件
	 * @param filepath
	 * @param data
	 * @param encoding
	 * @throws IOException
	 */
	public static void CreateFile(String filepath, String data, String encoding) throws IOException
	{
		FileUtil.CreateDirs(getPath(filepath));
		FileOutputStream out = new FileOutputStream(filepath);
		OutputStreamWriter writer = new OutputStreamWriter(out, encoding);
		BufferedWriter bwriter = new BufferedWriter(writer);
		bwriter.write(data);

		// Closing bwriter flushes its buffer; without it the tail of data may never reach the
		// file.
		bwriter.close();
		writer.close();
		out.close();

	}

	/**
	 *  创建文件夹
	 * @param path
	 * @return
	 */
	public static boolean CreateDirs(String path)
	{
		File objIniFile = new File(path);
		// Also returns true when path already exists as a regular file.
		if (!objIniFile.exists())

			return objIniFile.mkdirs();
		else
			return true;
	}

	/**
	 *  取得path
	 * @param str
	 * @return
	 */
	public static String getPath(String str)
	{
		if (StrUtil.isEmpty(str))
		{
			return null;
		}
		// The part before the last '/' or system separator is returned, e.g. "a/b/c.txt" gives
		// "a/b"; a plain file name gives ".".
		int index = Math.max(str.lastIndexOf('/'), str.lastIndexOf(File.separatorChar));
		return index < 0 ? "." : str.substring(0, index);
	}

	/**
	 * 	描述 : 压缩一个文件。<br>
	 * 
	 * @param strSourceFilePath     源文件路径
	 * @param strSourceFile         源文件文件名
	 * @param strZipPath            ZIP文件路径
	 * @param strZipFile            ZIP文件文件名
	 * @return                      是否成功        
	*/
	public static boolean zipFile(String strSourceFilePath, String strSourceFile, String strZipPath, String strZipFile)
	{
		try
		{
			// 建立压缩文件输出流
			FileOutputStream f = new FileOutputStream(strZipPath + strZipFile + ".zip");
			ZipOutputStream out = new ZipOutputStream(new DataOutputStream(f));
			// 打开要输出的文件
			DataInputStream in = new DataInputStream(new FileInputStream(strSourceFilePath + strSourceFile));
			// 打开一个压缩文件
			out.putNextEntry(new ZipEntry(strSourceFile));
			int c;
			while ((c = in.read()) != -1)
				out.write(c);
			in.close();
			out.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 	描述 : 压缩字节字符。<br>
	 * 
	 * @param source   源字节
	 * @param strZipPath            ZIP文件路径
	 * @param strZipFile            ZIP文件文件名
	 * @return                      是否成功
	*/
	public static boolean zip(byte[] source, String strFileName, String strZipPath, String strZipFile)
	{
		try
		{
			// 建立压缩文件输出流
			FileOutputStream f = new FileOutputStream(strZipPath + strZipFile + ".zip");
			ZipOutputStream out = new ZipOutputStream(new DataOutputStream(f));
			// 打开一个压缩文件
			out.putNextEntry(new ZipEntry(strFileName));
			out.write(source);
			out.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 	描述 : 将几个指定的文件打成一个ZIP文件。<br>
	 * 
	 * @param strSourceFilePath     源文件路径
	 * @param strSourceFiles        源文件文件名组
	 * @param strZipPath            ZIP文件路径
	 * @param strZipFile            ZIP文件文件名
	 * @param level                 压缩率0~9
	 * @return                      是否成功
	*/
	public static boolean zipFiles(String strSourceFilePath, String[] strSourceFiles, String strZipPath, String strZipFile, int level)
	{
		// Nothing to pack: returns true without creating a zip file.
		if (strSourceFiles == null || strSourceFiles.length == 0)
			return true;
		try
		{
			// 建立压缩文件输出流
			FileOutputStream f = new FileOutputStream(strZipPath + strZipFile + ".zip");
			ZipOutputStream out = new ZipOutputStream(new DataOutputStream(f));
			// 设置压缩级别
			out.setLevel(level);
			// 循环将文件写入压缩流
			for (int i = 0; i < strSourceFiles.length; i++)
			{
				// 打开要输出的文件
				DataInputStream in = new DataInputStream(new FileInputStream(strSourceFilePath + strSourceFiles[i]));
				// 打开一个压缩文件
				out.putNextEntry(new ZipEntry(strSourceFiles[i]));
				int c;
				while ((c = in.read()) != -1)
					out.write(c);
				in.close();
			}

			out.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 	描述 : 解压一个文件。<br>
	 * 
	 * @param strZipPath            ZIP文件路径
	 * @param strZipFile            ZIP文件文件名
	 * @param strSourceFilePath     解压后的目标文件路径
	 * @param strSourceFile         解压后的目标文件文件名
	 * @return                      是否成功
	*/
	public static boolean unizipFile(String strZipPath, String strZipFile, String strSourceFilePath, String strSourceFile)
	{
		try
		{
			FileInputStream f = new FileInputStream(strZipPath + strZipFile + ".zip");
			ZipInputStream in = new ZipInputStream(new DataInputStream(f));
			// 打开压缩文件
			in.getNextEntry();
			// 打开要输出的文件
			DataOutputStream out = new DataOutputStream(new FileOutputStream(strSourceFilePath + strSourceFile));
			// 传输数据
			int c;
			while ((c = in.read()) != -1)
				out.write(c);
			in.close();
			out.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 	描述 : 解压一个文件，直接返回内容。<br>
	 * 
	 * @param strZipPath            ZIP文件路径
	 * @param strZipFile            ZIP文件文件名
	 * @return                      字节内容
	*/
	public static byte[] unizip(String strZipPath, String strZipFile)
	{
		byte[] buffer = null;
		try
		{
			FileInputStream f = new FileInputStream(strZipPath + strZipFile + ".zip");
			ZipInputStream in = new ZipInputStream(new DataInputStream(f));
			// 打开压缩文件
			// 穿越条目 即进入下一条单元
			in.getNextEntry();
			// 传输数据
			int c;
			// Each 1000-byte chunk copies the whole buffer, e.g. 1000 then 300 bytes give arrays
			// of 1000 and 1300.
			byte[] by = new byte[1000];
			while ((c = in.read(by)) != -1)
			{
				buffer = appendbytes(buffer, by, c);
			}
			in.close();
			return buffer;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Null when the file cannot be opened or the first entry is empty.
		return buffer;
	}

	/**
	 * 	描述 : 解压一个ZIP里面的全部文件。<br>
	 * 
	 * @param strZipPath            ZIP文件路径
	 * @param strZipFile            ZIP文件文件名
	 * @param strSourceFilePath     解压后的目标文件路径
	 * @return                      是否成功    
	*/
	public static boolean unizipFile(String strZipPath, String strZipFile, String strSourceFilePath)
	{
		try
		{
			FileInputStream f = new FileInputStream(strZipPath + strZipFile + ".zip");
			ZipInputStream in = new ZipInputStream(new DataInputStream(f));
			// 打开压缩文件
			ZipEntry zfile = null;
			String strSourceFile = null;
			while ((zfile = in.getNextEntry()) != null)
			{
				strSourceFile = zfile.getName();
				// Each entry name is checked before its file is opened; the first one outside the
				// target directory throws, ending with false while earlier entries stay written.
				File target = resolveEntryTarget(strSourceFilePath, strSourceFile);
				// A folder entry is made as a folder; a file's folders are made before it.
				if (zfile.isDirectory())
				{
					target.mkdirs();
					continue;
				}
				target.getAbsoluteFile().getParentFile().mkdirs();
				DataOutputStream out = new DataOutputStream(new FileOutputStream(target));
				int c;
				while ((c = in.read()) != -1)
					out.write(c);
				out.close();
			}
			in.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 *  取得ZIP条目解压后的目标文件，目标文件必须位于解压目录之内
	 * @param strSourceFilePath
	 * @param entryName
	 * @return
	 * @throws IOException
	 */
	private static File resolveEntryTarget(String strSourceFilePath, String entryName) throws IOException
	{
		String prefix = strSourceFilePath == null ? "" : strSourceFilePath;
		// Appending "x" and taking the parent gives the directory part of the prefix, e.g.
		// "/tmp/out/" gives "/tmp/out"; an empty prefix yields null, hence ".".
		File baseDir = new File(prefix + "x").getParentFile();
		if (baseDir == null)
		{
			baseDir = new File(".");
		}
		String basePath = baseDir.getCanonicalPath();
		File target = new File(prefix + entryName);
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps "/tmp/out2/f" from matching base "/tmp/out"; an entry
		// resolving to the base itself also fails.
		String baseWithSep = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.startsWith(baseWithSep))
		{
			throw new IOException("ZIP条目路径超出解压目录: " + entryName);
		}
		return target;
	}

	/***
	 * 检测是否是合法的ZIP文件。
	 * 主要判断文件名是否以.zip结尾，以及是否只包含一个xml文件。
	 */
	public static boolean isLegalZIP(String zipFile)
	{
		ZipInputStream zin = null;
		ZipEntry ze;
		int count = 0;
		int xmlcount = 0;
		if (zipFile.toLowerCase().endsWith(".zip") == false)
			return false;

		try
		{
			zin = new ZipInputStream(new FileInputStream(zipFile));
			while ((ze = zin.getNextEntry()) != null)
			{
				count++;
				if (ze.getName().toLowerCase().endsWith(".xml") == true)
					xmlcount++;
				else
					zin.closeEntry();
			}
			zin.close();
		}
		catch (IOException e)
		{
			// A damaged archive is not legal.
			e.printStackTrace();
			return false;
		}

		// Legal only with exactly one entry, named with a case-insensitive ".xml" ending.
		if (xmlcount == 1 && count == 1)
			return true;
		else
			return false;
	}

	/**
	 *  添加字节
	 * @param a
	 * @param b
	 * @param length
	 * @return
	 */
	private static byte[] appendbytes(byte[] a, byte[] b, int length)
	{
		int lengtha = 0;
		if (a != null)
		{
			lengtha = a.length;
		}
		// A null a counts as empty; with nothing to add, a is returned as is, possibly null.
		if (b == null || length < 1)
			return a;
		byte[] c = new byte[lengtha + length];
		for (int i = 0; i < lengtha; i++)
		{
			c[i] = a[i];
		}
		for (int j = 0; j < length; j++)
		{
			c[j + lengtha] = b[j];
		}
		return c;
	}

	/**
	 *  获取文件类型
	 * @param filename
	 * @return
	 */
	public static String getType(String filename)
	{
		if (StrUtil.isEmpty(filename))
		{
			return null;
		}
		if (filename.indexOf('.') == -1)
		{
			return null;
		}
		// Text after the last '.', e.g. "a.tar.gz" gives "gz" and "a." gives "".
		return filename.substring(filename.lastIndexOf('.') + 1);
	}

	public static void main(String[] args)
	{
		String[] files = new String[2];

		files[0] = "w1";
		files[1] = "w2.xml";
		// Prints null, since "w1" has no '.'.
		System.out.println(FileUtil.getType(files[0]));

	}
}
