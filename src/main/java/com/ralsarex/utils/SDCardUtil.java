/*
 * Helpers for external storage: most methods resolve a relative name by prefixing
 * FusionCode.SD_ROOTPATH, then create, list or delete files there. The two write methods share one
 * path: ensure the directory with createSDDir, create the file with createSDFile, then stream
 * bytes or a PNG into it. The text readers differ: they open the path exactly as given, with no
 * root prefix. A single shared instance comes from getInstance.
 */
package com.ralsarex.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralsarex.fusion.FusionCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 检测SDCard读写的工具类
 * 
 */
public class SDCardUtil {

	private static SDCardUtil instance = null;

	/* 相关数据设定 */
	private int FILESIZE = 1024 * 1024;// 每次写文件的大小(M)
	private static final String TAG = "SDCardUtil";
	/**
	 * Builds the instance on the first call; every later call returns that same object.
	 */
	public static SDCardUtil getInstance() {
		if (instance == null) {
			instance = new SDCardUtil();
		}
		return instance;
	}
	/**
	 * 判断SDCard是否存在
	 * 
	 * @return
	 */
	public static boolean getSDCardState() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only also yields false.
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		// The root and the name are joined with no separator added, so the name must carry any
		// slash it needs.
		File file = new File(FusionCode.SD_ROOTPATH + fileName);
		return file.exists();
	}

	/**
	 * 在SDCard上创建文件夹
	 * 
	 * @param dirName
	 * @return
	 */
	public File createSDDir(String dirName) {
		File dir = null;
		// Returns null when storage is not mounted; the mkdirs result is ignored, so a returned
		// File may still not exist.
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(FusionCode.SD_ROOTPATH + dirName);
			dir.mkdirs();
		} else {
			LogManager.showLog(TAG,"请插入SD卡！",LogManager.ERROR);
		}
		return dir;
	}

	/**
	 * 在SDCard上创建文件
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(FusionCode.SD_ROOTPATH + fileName);
		// An existing file is returned untouched; writers that open a FileOutputStream on it then
		// truncate it.
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 删除SD卡中的文件
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean deleteFile(String fileName) {
		File file = new File(FusionCode.SD_ROOTPATH + fileName);
		// Gives false both when the file is missing and when deletion fails, such as for a
		// non-empty directory.
		return file.delete();
	}

	/**
	 * 获取SD卡上制定文件夹下的所有文件名列表
	 * 
	 * @param filePath
	 *            SD卡中文件夹的路径
	 * @return
	 */
	public String[] getFileNameList(String filePath) {
		File f = new File(FusionCode.SD_ROOTPATH + filePath);
		// File.list returns null, not an empty array, when the path is not a readable directory.
		return f.list();
	}

	/**
	 * 获取SD卡上制定文件夹下的所有文件名列表
	 * 
	 * @param filePath
	 *            SD卡中文件夹的路径
	 * @param filter
	 *            文件过滤器，可根据后缀名过滤文件
	 * @return
	 */
	public String[] getFileNameList(String filePath, FilenameFilter filter) {
		File f = new File(FusionCode.SD_ROOTPATH + filePath);
		return f.list(filter);
	}

	/**
	 * 获取SD卡上制定文件夹下的所有文件列表
	 * 
	 * @param filePath
	 *            SD卡中文件夹的路径
	 * @return
	 */
	public File[] getFileList(String filePath) {
		File f = new File(FusionCode.SD_ROOTPATH + filePath);
		return f.listFiles();
	}

	/**
	 * 获取SD卡上制定文件夹下的所有文件列表
	 * 
	 * @param filePath
	 *            SD卡中文件夹的路径
	 * @param filter
	 *            文件过滤器，可根据后缀名过滤文件
	 * @return
	 */
	public File[] getFileList(String filePath, FilenameFilter filter) {
		File f = new File(FusionCode.SD_ROOTPATH + filePath);
		return f.listFiles(filter);
	}

	/**
	 * 将inputstream中的数据写到SD卡中
	 * 
	 * @param path
	 *            文件存储路径
	 * @param fileName
	 *            文件名称
	 * @param input
	 *            输入流
	 * @return 写入流中的文件
	 * @throws IOException
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input, Handler refreshHandler, int fileSize, NotificationUtil notice) throws IOException {
		File file = null;
		OutputStream output = null;
		// Ensures the trailing slash so that path + fileName forms a valid child path.
		if (!path.endsWith("/")) {
			path += "/";
		}
		try {
			createSDDir(path);
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[FILESIZE];
			int downSize = 0, leng, pro = 0;
			while ((leng = input.read(buffer)) != -1) {
				output.write(buffer, 0, leng);
				// handler不为空时表示需要显示改变进度
				// fileSize>0,表示进度可以计算
				if (fileSize > 0) {
					/**
					 * <pre>
					 * 下载进度一般显示方式有两种，一种是单纯的显示具体百分比，一种是显示类似如横向的滚动条之类的。
					 * 本handler是针对显示百分比设计的。以便使用通知栏随时告知用户下载进度
					 * </pre>
					 */
					downSize += leng;
					// The first chunk always reports 10; afterwards pro rises by only 10 per
					// chunk, when the real percent minus 10 exceeds it. With fileSize 100000 and
					// 25000 bytes read, 25 - 10 = 15 > 10, so pro becomes 20. The handler gets
					// pro, while the notification shows the exact percent. The 100L keeps downSize
					// * 100 in long arithmetic.
					if (pro == 0||(downSize*100L/fileSize - 10) > pro) {
						pro += 10;
						if (refreshHandler != null) {
							Message mg = refreshHandler.obtainMessage();
							Bundle bl = new Bundle();
							bl.putInt("pros", pro);
							mg.setData(bl);
							mg.what = 2;
							refreshHandler.sendMessage(mg);
						}
						if (notice != null) {
							notice.setTitle("正在下载");
							notice.setDesc("已下载" + (downSize * 100L / fileSize) + "%");
							notice.setIntent(null);
							notice.start();
						}
					}
				}
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// The original exception is only printed and not chained as a cause; the finally block
			// still closes the output. The input stream is left open for the caller.
			throw new IOException("写入SD卡失败");
		} finally {
			if (output != null) {
				output.close();
			}
		}
		return file;
	}
	
	/**
	 * 将图片以PNG格式写到SD卡中
	 * @param path
	 * @param fileName
	 * @param bmp
	 * @param fileSize
	 * @return
	 * @throws IOException
	 */
	public File write2SDFromInput1(String path, String fileName, Bitmap bmp, int fileSize) throws IOException {
		File file = null;
		FileOutputStream output = null;
		if (!path.endsWith("/")) {
			path += "/";
		}
		try {
			createSDDir(path);
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			if(output != null){
				// PNG is lossless, so Android ignores the quality value 90.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, output);
				output.flush();
				output.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException("写入SD卡失败");
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("写入SD卡失败");
		} finally {
			if (output != null) {
				output.close();
			}
		}
		return file;
	}
	
	/**
	 * 读入TXT文件
	 * 
	 * @param pathName
	 *            文件存储路径
	 * @param fileName
	 *            文件名称
	 * @return 读出的数据
	 */
	public String readTxtFileFromSD(String pathName, String fileName) {
		if (!pathName.endsWith("/")) {
			pathName += "/";
		}
		pathName += fileName;
		return readTxtFileFromSD(pathName);
	}
	
	/**
	 * 读入TXT文件
	 * 
	 * @param pathName
	 *            文件的路径
	 * @return 读出的数据
	 */
	public String readTxtFileFromSD(String pathName) {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try {
			// The path is used as given, without the SD_ROOTPATH prefix the other methods add.
			File file = new File(pathName);
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so lines are joined with no separators. On any
				// error the text read so far is returned, or an empty string if the file could not
				// be opened.
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
