/*
 * Accepts TCP connections on a local port and splits each inbound byte stream into whole PDUs for
 * a per-connection feed object. startListening, reached through init or registerConnectionHandler,
 * checks the license state, resolves the local addresses, binds the first free port from localPort
 * upward and starts a daemon thread whose instance holds only the server socket. That thread
 * accepts clients, asks the shared static connectionHandler for a PDUFeedable, and starts a daemon
 * thread whose instance holds that feedable and the client socket. The reading instance loops over
 * header-sized prefixes and then the rest of each fragment. All static fields are shared by every
 * instance, and startListening is synchronized and runs past its license check at most once.
 */
package com.lantelio.jintegra;

import com.dorrotor.license.Container;
import com.dorrotor.license.LicenseException;
import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedActionException;

/**
 * Listens for incoming RPC connections and feeds the received PDUs to the
 * registered connection handler.
 */

public class PDUManagerImpl
		   implements PDUManager, Runnable, D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D
{	
	/**
	 * Starting size of each connection's receive buffer; a longer fragment replaces the buffer
	 * with a larger one, which is then kept for later fragments on that connection.
	 */
	private static final int bufferSize=5840; // initial receive buffer size
	/**
	 * One handler serves every accepted connection; it is stored only after startListening
	 * returns, so a client arriving earlier meets null and is dropped by the catch in run.
	 */
	private static ConnectionHandler connectionHandler;
	private static int connectionCount = 0;
	private static String[] localHostNames;
	/**
	 * First port tried when binding; startListening increments it past ports that fail to bind, so
	 * after a successful bind it holds the port actually in use.
	 */
	private static int localPort = PropertyReader.getRandomPortSetting(-1);
	private static int soTimeout = 0;
	/**
	 * Set only for the accepting role; feedable and socket are set only for the reading role, and
	 * run picks its loop by which of these are present.
	 */
	private ServerSocket serverSocket;
	private PDUFeedable feedable;
	private Socket socket;

	private static boolean tcpNoDelay = PropertyReader.useTcpNoDelay();
	private static boolean licensed = false;
	
	private static boolean started = false;
      
	public PDUManagerImpl(){
	}

	private PDUManagerImpl(ServerSocket serverSocket){
		this.serverSocket = serverSocket;
	}

	private PDUManagerImpl(PDUFeedable feedable, Socket socket){
		this.feedable = feedable;
		this.socket = socket;
	}
	
	/**
	 * Rejects a class whose name lacks the required prefix, then sets licensed, which
	 * startListening accepts in place of a container value, and passes the class on to
	 * ObjectExporter and NativeObjectProxy.
	 */
	protected static synchronized void grantLicense(Class cl) {
	      if (!cl.getName().startsWith(decodeString(""))) {
	         throw new LicenseException(decodeString(""));
	      }
	      
	      licensed = true;
	      ObjectExporter.checkLicense(cl);
	      NativeObjectProxy.grantLicense(cl);
	   }
	
	public void registerConnectionHandler(ConnectionHandler connectionHandler){
		// Listening starts before the handler is stored, so the accept thread may already be
		// running while the handler is still null.
		startListening();
		PDUManagerImpl.connectionHandler = connectionHandler;
	}
	
	static synchronized void startListening() {
	     
	     if(started) {
	        return;
	     }
	     
	     // The throw comes before started is set, so a later call retries the check instead of
	     // returning early.
	     if (Container.getValue(decodeString("")) == null && !licensed) {
	         throw new LicenseException(decodeString(""));
	      }
	      
	      // Set before binding, so if no port can be bound below, later calls still return at once
	      // and never retry.
	      started = true;
	      
	      // Only an explicitly configured host is bound to; otherwise all addresses are used.
	      boolean bindToAddress = false;
	      
	      try {
	         String hostSetting = PropertyReader.getBindHost();
	         
	         if(hostSetting != null) {
	            localHostNames = new String[] {hostSetting};
	         }
	         
	         soTimeout = PropertyReader.getSocketTimeout();
	         
	         // With no configured host, every address of the local host name is recorded; failures
	         // here are only logged, which can leave localHostNames null while binding continues
	         // on all addresses.
	         if(localHostNames == null) {
	            InetAddress[] addresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
	          
	            if(addresses == null) {
	               Log.logWarn(ErrorMessages.CANNOT_GET_LOCAL_HOST);
	               throw new UnknownHostException(decodeString(""));
	            }
	            
	            localHostNames = new String[addresses.length];
	            
	            for(int index = 0; index < addresses.length; index++) {
	               localHostNames[index] = addresses[index].getHostAddress();
	            }
	         } else {
	            bindToAddress = true;
	         }
	      } catch (Throwable e) {
	         Log.logWarn(ErrorMessages.translate(ErrorMessages.CANNOT_GET_LOCAL_HOST_ADDRESSES,e));
	      }

	      ServerSocket listenSocket = null;
	      
	      // Scans upward for a free port: if localPort is 5000 and ports 5000 and 5001 are taken,
	      // binding succeeds at 5002 and localPort ends as 5002; passing 65535 leaves listenSocket
	      // null.
	      while(localPort < 65536) {
	         try {
	            if(bindToAddress) {
	               listenSocket = new ServerSocket(localPort, 50, InetAddress.getByName(localHostNames[0]));
	            } else {
	               listenSocket = new ServerSocket(localPort);
	            }
	            break;
	         } catch (IOException e) {
	            // If port is in use, try next one.
	            localPort++;
	         } catch (SecurityException e) {
	            // A security exception ends the scan at once instead of trying further ports.
	            Log.logWarn(ErrorMessages.translate(ErrorMessages.SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT,decodeString(""),""));
	            break;
	         }
	      }

	      if(listenSocket == null) {
	         Log.logWarn(ErrorMessages.translate(ErrorMessages.UNABLE_TO_RECEIVE_CALLS,decodeString(""),""));
	         return;
	      }
	      
	      Log.log(2,decodeString("") + localPort);
	      
	      // The main thread group is preferred; if creating a thread in it throws a
	      // SecurityException, the thread is created in the default group instead.
	      if (PropertyReader.useMainThreadGroup()) {
	         try {
	            Thread thread = new Thread(ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(listenSocket), decodeString(""));
	         
	            thread.setDaemon(true);
	            thread.start();
	         } catch (SecurityException e) {
	            Log.log(3,decodeString("") + e.getMessage());
	         
	            Thread thread = new Thread(new PDUManagerImpl(listenSocket), decodeString(""));
	            
	            thread.setDaemon(true);
	            thread.start();
	            
	         }
	      } else {
	         Thread thread = new Thread(new PDUManagerImpl(listenSocket), decodeString(""));
	         
	         thread.setDaemon(true);
	         thread.start();
	      }
	   }

	public String[] getLocalHostNames(){
		return localHostNames;
	}

	public int getLocalPort(){
		return localPort;
	}


	public void run(){
	      
	      // The read loop below uses header.getValue(21) as the length of the common header read
	      // before each fragment.
	      IRpcCommonHeader header=((IRpcCommonHeader)InternalInstanciator.getObj(this));
	      	
	      try {
	         if(serverSocket != null) {
	            // This loop never exits normally; an IOException from accept ends the thread
	            // through the catch below, where socket and feedable are null, so nothing more
	            // happens.
	            while(serverSocket != null) {
	               Socket clientSocket = serverSocket.accept();
	               PDUFeedable feedable;
	               try {
	                  // A timeout of 0 means reads block indefinitely.
	                  clientSocket.setSoTimeout(soTimeout);
	                  clientSocket.setTcpNoDelay(tcpNoDelay);
	               
	                  Log.logInfo(decodeString("") + connectionHandler);
	               
	                  feedable = connectionHandler.newConnection(
	                        clientSocket.getOutputStream(),
	                        clientSocket.getInetAddress(),
	                        clientSocket.getPort());
	               } catch (IOException | RuntimeException e) {
	                  // a client that left at once, or came before a handler was registered: drop it and listen on
	                  try { clientSocket.close(); } catch (IOException e1) {}
	                  continue;
	               }

	               // Each accepted connection gets its own daemon reading thread, so a slow client
	               // does not block accepting others.
	               if (PropertyReader.useMainThreadGroup()) {
	                  try {
	                     Thread thread = new Thread(ExecutorThread.getMainThreadGroup(), new PDUManagerImpl(feedable,clientSocket), decodeString(""));
	                     
	                     thread.setDaemon(true);
	                     thread.start();
	                  } catch (SecurityException e) {
	                     Log.log(3,decodeString("") + e.getMessage());
	                     
	                     Thread thread = new Thread(new PDUManagerImpl(feedable, clientSocket), decodeString(""));
	                     
	                     thread.setDaemon(true);
	                     thread.start();
	                  }
	               } else {
	                  Thread thread = new Thread(new PDUManagerImpl(feedable, clientSocket), decodeString(""));
	                  
	                  thread.setDaemon(true);
	                  thread.start();
	               }
	            }
	         } else if (feedable != null && socket != null) {

	            InputStream input = socket.getInputStream();
	            DataInputStream stream = new DataInputStream(input);
	            byte[] buffer = new byte[bufferSize];
	            
	            for(;;) {

	               // Read the common header first to learn the fragment length.
	               stream.readFully(buffer,0,header.getValue(21));

	               // The header bytes carry both the byte order and the total fragment length used
	               // to size the second read.
	               int fragLength= RpcCommonHeader.readFragLength(buffer, RpcCommonHeader.isLittleEndian(buffer));

	               // The fragment length is an unsigned 16-bit field and covers at least the common header.
	               if(fragLength < header.getValue(21) || fragLength > 0xFFFF) {
	                  throw new IOException("Invalid fragment length: " + fragLength);
	               }

	               // Only the header bytes are copied into the new array: with a 5840-byte buffer
	               // and fragLength 8000, an 8000-byte array is allocated, the header is copied
	               // in, and the remaining 8000 minus header bytes are read after it.
	               if(fragLength > buffer.length) {
	                  byte[] oldBuffer = buffer;
	                  
	                  buffer = new byte[fragLength];
	                  
	                  System.arraycopy(oldBuffer,0,buffer,0,header.getValue(21));
	               }

	               stream.readFully(buffer, header.getValue(21), fragLength - header.getValue(21));

	               // The stream shares the buffer array, which the next iteration overwrites with
	               // the following fragment.
	               feedable.newPDU(new ByteArrayInputStream(buffer, 0, fragLength));
	            }
	         }
	      } 
	      catch(IOException e){            
	         // Any IOException, including end of stream inside readFully or an invalid length,
	         // closes the socket and tells the feedable the connection is gone.
	         try { if (socket != null)
	                 socket.close(); 
	             } catch (Throwable e1) {} 
	         Log.logInfo(decodeString("")+e);
	         if(feedable != null) {
	            this.feedable.connectionClosed();
	         }
	      }
	}

	/**
	 * A port of -1 keeps the configured port; once listening has started, a new port here has no
	 * effect because startListening returns early.
	 */
	public void init(int port){
		if (port != -1) {
			localPort = port;
		}
		startListening();
		OxidResolver.getBindings(); // the resolver registers the connection handler (ConnectionHandlerImpl.init)
	}

 	/**
 	 * The outgoing socket is opened by ConnectionOpener inside doPrivileged, and the checked
 	 * exception it raises is rethrown to the caller as an IOException.
 	 */
 	public OutputStream openConnection(
		String host, int port, int localPort, 
		int connectionNumber, PDUFeedable feedable) throws BindException, IOException {
		Log.log(3,decodeString("") + host + "" + port + decodeString("") + localPort);
		try {
			return (OutputStream)AccessController.doPrivileged(
				new ConnectionOpener(this,localPort,host,port,soTimeout,feedable));
		} catch (PrivilegedActionException e){
			throw (IOException) e.getException();
		}
	}
	
	static boolean isTcpNoDelay(){
		return tcpNoDelay;
	}

	PDUManagerImpl(PDUFeedable feedable,Socket socket,ConnectionOpener co){
		this(feedable,socket);
	}

	/**
	 * Each character is XORed with a key that cycles every five positions, so applying the method
	 * twice returns the input unchanged.
	 */
	private static String decodeString(String string) {
	     char[] sc = string.toCharArray();
	      int length = sc.length;
	   
	      for(int y = 0; y< length; ++y) {
	         int x;
	      
	         switch(y%5) {
	         case 0:
	            x=111;
	            
	            break;
	         
	         case 1:
	            x=60;
	            
	            break;
	            
	         case 2:
	            x=1;
	            
	            break;
	            
	         case 3:
	            x=83;
	            
	            break;
	            
	         default:
	            x=25;
	         }
	         
	         sc[y] = (char)(sc[y]^x);
	      }
	      return new String(sc);
	   }
}
