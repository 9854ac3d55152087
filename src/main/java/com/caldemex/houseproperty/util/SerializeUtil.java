/*
 * Writes one object to a file path with Java serialization and reads it back. Every exception is
 * caught and printed, so a write can fail silently and a read then returns null.
 */
package com.caldemex.houseproperty.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 数据序列化到文件和从文件里变换成对应的数据
 * @param <T> 数据类型 
 *
 */
@SuppressWarnings("rawtypes")
public  class SerializeUtil<T>  {
	
	public SerializeUtil(){
		
	}
	
	
	/**
	 * 写数据到文件
	 * @param data  数据
	 * @param file  地址
	 *
	 */
	@SuppressWarnings({ "unchecked" })
	 public  void  writeDataToFile(T  data, String  file){
		   ObjectOutputStream out = null;  
		   FileOutputStream fos = null;
	        try {  
	        	File fileff=new File(file );
	        	// The parent directory must already exist; if it does not, createNewFile throws an
	        	// IOException, which is caught below.
	        	if(!fileff.exists()){
	        		fileff.createNewFile();
	        	}
	            // Opening the stream replaces any earlier content, so the file holds only the
	            // latest object.
	            fos = new FileOutputStream(fileff);
	            out = new ObjectOutputStream(fos);  
	            out.writeObject(data);  
	            
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } finally {  
	            // Closing the ObjectOutputStream also closes the FileOutputStream underneath it.
	            // fos is closed on its own only when the object stream was never created.
	            if (out != null) {  
	                try {  
	                    out.close();  
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                }  
	            } else if (fos != null) {
	                try {
	                    fos.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }  
	        }  
	 }
	 
	 /**
	  * 从文件读内容
	  * @param flie 文件地址
	  * @return 读取的数据，失败时为null
	  *
	  */
	 @SuppressWarnings({ "unchecked" })
	public   T    readyDataToFile(String  flie){
		  ObjectInputStream in = null;  
		  FileInputStream fis = null;
	        try {  
	            // A missing file throws FileNotFoundException, which is printed, and the method
	            // returns null.
	            fis = new FileInputStream(flie);
	            in = new ObjectInputStream(fis);  
	            // Because of erasure this cast checks nothing, so a stored object of another type
	            // fails only when the caller uses it.
	            T  data=(T  )in.readObject();  
	            return  data;
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } catch (ClassNotFoundException e) {  
	            e.printStackTrace();  
	        } finally {  
	            // The same closing order as in the write method: the file stream is closed
	            // directly only if the ObjectInputStream could not be built.
	            if (in != null) {  
	                try {  
	                    in.close();  
	                } catch (IOException e) {  
	                    e.printStackTrace();  
	                }  
	            } else if (fis != null) {
	                try {
	                    fis.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }  
	        } 
	        // Reached after any caught exception, so null covers both a failed read and an
	        // unreadable file.
	        return null;
	    }  
	 
	
}
