package com.ralsarex.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求下载文件帮助类
 * 
 */
public class HttpDownloadUtil {
	
	/**
	 * 下载文件（无回调消息）
	 * @param httpUrl 链接地址
	 * @param dir	文件存储目录
	 * @param fileName 文件名
	 * @param override 是否覆盖
	 * @return -1 下载失败；0 下载成功；1 文件已存在
	 * 
	 */
	public int httpDownFile(String httpUrl, String dir,String fileName,boolean override){
		return httpDownFileRe(httpUrl, dir, fileName, override, null, null) ;
	}
	
	/**
	 * 下载文件
	 * @param httpUrl 链接地址
	 * @param dir	文件存储目录
	 * @param fileName 文件名
	 * @param override 是否覆盖
	 * @param handler 回调消息
	 * @return -1 下载失败；0 下载成功；1 文件已存在
	 * 
	 */
	public int httpDownFile(String httpUrl, String dir,String fileName,boolean override,Handler handler){
		return httpDownFileRe(httpUrl, dir, fileName, override, handler, null) ;
	}
	
	/**
	 * 下载文件，结果通过handler消息返回：-1 下载失败；0 下载成功；1 文件已存在；3 开始下载
	 * @param httpUrl 链接地址
	 * @param dir	文件存储目录
	 * @param fileName 文件名
	 * @param override 是否覆盖
	 * @param handler 回调消息
	 * @param notice 通知
	 * 
	 */
	public void httpDownFile(String httpUrl, String dir,String fileName,
			boolean override,Handler handler,NotificationUtil notice){
		URL url = null;  
	    HttpURLConnection urlConn = null;  
	    InputStream inputStream = null;  
	    try {  
	    	SDCardUtil myfile= new SDCardUtil();
	    	// dir and fileName are joined with no separator, so dir must end with one.
	    	if(!override && myfile.isFileExist(dir+fileName)){
	    		// The handler is used without a null check here, so this overload requires a
	    		// non-null handler.
	    		Message message = handler.obtainMessage();
				message.what =1  ;
				handler.sendMessage(message);
	    		return ;
	    	}
	    	Message message = handler.obtainMessage();
			// what = 3 signals that the download is starting, before any network access; every
			// path after it sends exactly one of -1 or 0.
			message.what =3  ;
			handler.sendMessage(message);
			
	      // 创建连接
	      url = new URL(httpUrl);  
	      urlConn = (HttpURLConnection) url.openConnection();  
	      urlConn.setRequestMethod("GET"); 
	      urlConn.connect() ;
	      // This property is set after the connection is already open, so it only affects
	      // connections opened later in the process.
	      System.setProperty("http.keepAlive","false") ;
	      inputStream = urlConn.getInputStream();  
	      // getContentLength returns -1 when the length is unknown; that value is passed on
	      // unchanged to the writer.
	      int fileSize = urlConn.getContentLength() ;
	      
	      if(inputStream !=null){
	    	  File resultFile= myfile.write2SDFromInput(dir, fileName, inputStream,handler,fileSize,notice);  
		      if(resultFile == null){  
		    	// 下载失败
		    	  message = handler.obtainMessage();
		    	  // A null result from the writer counts as a failure and returns after the
		    	  // finally without sending what = 0.
		    	  message.what =-1  ;
				  handler.sendMessage(message);
				  return ;
		      }
	      }else{
	    	  // 下载失败
	    	  message = handler.obtainMessage();
	    	  message.what =-1  ;
			  handler.sendMessage(message);
			  return ;
	      }  
	    } catch(Exception e) {  
	      e.printStackTrace();  
	      Message message = handler.obtainMessage();
	  	  message.what = -1  ;
		  handler.sendMessage(message);
		  return ;
	    } finally{
	      try {
	        if (inputStream != null) {  
	          inputStream.close();  
	        }  
	        if (urlConn != null) {  
	          urlConn.disconnect();  
	        }  
	      } catch (IOException e) {  
	        e.printStackTrace();  
	      }  
	    }
	    // 下载成功
	    Message message = handler.obtainMessage();
		message.what = 0  ;
		handler.sendMessage(message);
	}
	
	
	/**
	 * 下载文件
	 * @param httpUrl 链接地址
	 * @param dir	文件存储目录
	 * @param fileName 文件名
	 * @param override 是否覆盖
	 * @param handler 回调消息
	 * @param notice 通知
	 * @return -1 下载失败；0 下载成功；1 文件已存在
	 * 
	 */
	public int  httpDownFileRe(String httpUrl, String dir,String fileName,
			boolean override,Handler handler,NotificationUtil notice){
		URL url = null;  
	    HttpURLConnection urlConn = null;  
	    InputStream inputStream = null;  
	    try {  
	    	SDCardUtil myfile= new SDCardUtil();
	    	// An existing file returns 1 without opening any connection; the handler and notice
	    	// are only used by the writer.
	    	if(!override && myfile.isFileExist(dir+fileName)){
	    		return 1 ;
	    	}
	      // 创建连接
	      url = new URL(httpUrl);  
	      urlConn = (HttpURLConnection) url.openConnection();  
	      inputStream = urlConn.getInputStream();  
	      // Bodies over 2 GB or with unknown length give -1 here.
	      int fileSize = urlConn.getContentLength() ;
	      
	      if(inputStream !=null){
	    	  File resultFile= myfile.write2SDFromInput(dir, fileName, inputStream,handler,fileSize,notice);  
		      if(resultFile == null){  
		        return -1;  
		      }   
	      }else{
	    	  return -1 ;
	      }  
	    } catch(Exception e) {  
	      e.printStackTrace();  
	      return -1 ;
	    } finally{
	      try {
	        // Only the stream is closed; the connection is not disconnected, unlike the
	        // handler-based overload.
	        if (inputStream != null) {  
	          inputStream.close();  
	        }  
	      } catch (IOException e) {  
	        e.printStackTrace();  
	      }  
	    }
	    // 下载成功
		return 0 ;
	}
	
}
