/*
 * Downloads one file from an FTP server into a directory under external storage on a worker
 * thread, and reports to a Handler. The constructor stores the connection settings and resolves
 * the local directory. run calls downLoadFile and posts its result as message.what: 0 on success,
 * -1 on failure. During the copy, progress goes out as what = 2 messages that carry "pros" in
 * their Bundle, and optionally to a NotificationUtil.
 */
package com.ralsarex.utils;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP下载
 * 
 *
 */
public class FTPDownloadThread implements Runnable{

	private String ip = "" ;
	private int port = 21 ;
	private String username = "" ;
	private String password = "" ;
	private String localPath = null ;
	private String remotePath = null ;
	private String fileName = null ;
	private Handler handler = null ;
	private NotificationUtil notice = null ;
	
	public FTPDownloadThread(String ip,int port,String username,String password,String localPath
			,String remotePath,String fileName,Handler handler,NotificationUtil notice){
		this.ip = ip ;
		this.port = port ;
		this.username = username ;
		this.password = password ;
		// The given localPath is relative: it is appended to the external storage root, so a value
		// like app/dl ends up under that root.
		this.localPath = Environment.getExternalStorageDirectory()+"/"+localPath ;
		this.remotePath = remotePath ;
		this.fileName = fileName ;
		this.handler = handler ;
		this.notice = notice ;
	}
	
	@Override
	public void run() {
		Message message = handler.obtainMessage() ;
		// downLoadFile blocks until the transfer ends, so this final message follows all progress
		// messages.
		message.what = downLoadFile(localPath,remotePath,fileName) ;
		handler.sendMessage(message) ;
	}
	
	/**
	 * 下载文件
	 * 注意服务器端文件名乱码  
	 * @param localPath 本地目录
	 * @param remotePath 服务器目录
	 * @param fileName 文件名
	 * @return 0 下载成功；-1 下载失败
	 */
	public int downLoadFile(String localPath,String remotePath,String fileName){
		FTPClient ftpClient = null  ;
		FileOutputStream fos = null  ;
		InputStream ins = null  ;
		try{
			ftpClient = new FTPClient() ;
			ftpClient.setDefaultPort(port);
			ftpClient.connect(ip,port);
			ftpClient.login(username, password);
			int reply = ftpClient.getReplyCode();
			ftpClient.setDataTimeout(120000);
			System.out.println(ip+" 连接成功");
			
            if (!FTPReply.isPositiveCompletion(reply)) {  
            	ftpClient.disconnect() ; 
            	System.out.println(ip+" connect refused!");
            } 
			
			ftpClient.enterLocalPassiveMode() ;
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE); 
			ftpClient.changeWorkingDirectory(remotePath) ;
			
			//判断文件大小
			long fileSize = 0  ;
			// The size comes from listing fileName in remotePath; if it
			// lists nothing, fileSize stays 0 and no progress is reported.
			FTPListParseEngine engine = ftpClient.initiateListParsing(new String(fileName.getBytes("GBK"),"iso-8859-1"));  
			// Each pass reads one entry with getNext(1), so fileSize keeps the size of the last
			// entry listed.
			while (engine.hasNext()) {    
				FTPFile[] files = engine.getNext(1);  
				fileSize = files[0].getSize()  ;
			} 
			
			File localFile = new File(localPath+File.separator+fileName) ;
			// A missing local directory makes this throw FileNotFoundException, which the first
			// catch turns into -1.
			fos = new FileOutputStream(localFile) ;
			ftpClient.setControlEncoding("GBK");
			
			ins = ftpClient.retrieveFileStream(new String(fileName.getBytes("GBK"),"iso-8859-1")) ;
			// This early return still runs the finally block, so the FTP session is logged out and
			// disconnected.
			if(ins == null){
				return -1 ;
			}
			
			byte [] buffer = new byte[1024] ; 
			int len = -1 ;
			int current = 0 ;
			int pros = 0 ;
			while((len = ins.read(buffer)) != -1){
				fos.write(buffer,0,len) ;
				//更新进度条
				if(fileSize>0){
					current += len ;
					// Multiplying by 100L makes the arithmetic long, so current*100 cannot
					// overflow int before the division.
					int p = (int)(current*100L/fileSize) ; 
					// pros climbs in steps of 10. For a 10240-byte file, the first 1024-byte read
					// sends 10. The next step, 20, is sent only once p exceeds 20, which happens
					// at 3072 bytes (p = 30).
					if(pros==0||p-10>pros){
						pros +=10 ;
						if(handler !=null){
							Message message = handler.obtainMessage() ;
							Bundle data = new Bundle() ;
							data.putInt("pros",pros) ;
							message.setData(data) ;
							message.what = 2 ;
							handler.sendMessage(message) ;
						}
						if(notice !=null){
						 // The notification shows the exact percentage, while the Handler gets the
						 // stepped pros value.
						 notice.setTitle("正在下载") ;
						 notice.setDesc("已下载"+current*100L/fileSize+"%") ;
						 notice.setIntent(null) ;
						 notice.start() ;
						}
					}
				}
			}
			fos.flush() ;
		}catch(FileNotFoundException e){
			System.out.println(ip+" 连接超时!");
			return -1 ;
		}catch(IOException e){
			System.out.println(ip+" 服务器无法打开!");
			return -1 ;
		}finally{
			try {
				if(fos != null){
					fos.close() ;
				}
				if(ins != null){
					ins.close() ;
				}
				if(ftpClient != null){
					ftpClient.logout() ;
					ftpClient.disconnect() ;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when no IOException was thrown and a data stream was opened.
		return 0 ;
	}
	
}
