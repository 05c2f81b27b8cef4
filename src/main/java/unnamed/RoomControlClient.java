/*
 * Serves one remote-control socket connection. run() first looks up the local addresses, opens
 * data streams on the socket, then loops reading one action byte at a time; each action either
 * gets a tagged reply, has its payload read, or is passed to the Handler as a Message. The public
 * send methods push frames on their own. They hold the static lock and skip writing while
 * connecting is set, which happens while a song-list reply is being written. Flags set by incoming
 * actions (ipRequested, registered, statusSubscribed) decide which of those pushes go out. The
 * loop ends when closed is set, the stream ends or an exception escapes, and handler is then
 * cleared.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

public final class RoomControlClient implements Runnable
{
	/**
	 * Static, so one monitor is shared by every instance: writes from the send methods of all
	 * connections are serialized together, not per socket.
	 */
	public static final Object lock = new Object();
	/**
	 * The four stream fields stay null until run() opens them; a send method reaching its write
	 * before that fails inside its try and only prints the stack trace.
	 */
	public InputStream inputStream;
	public DataInputStream dataIn;
	public OutputStream outputStream;
	public DataOutputStream dataOut;
	/**
	 * Set only when the remote sends action 81; until then sendIpAddress returns without writing.
	 */
	public boolean ipRequested;
	public boolean resumeRequested;
	/**
	 * WLAN address found once in run(); it replaces the loopback address in outgoing text when the
	 * peer is in the 192.168.43. range.
	 */
	public String clientIp;
	public final Socket socket;
	public Handler handler;
	public boolean closed;
	/**
	 * True while case 1 or 40 writes its multi-part reply; close() and every send method do
	 * nothing while it is set, so their frames cannot land inside that reply.
	 */
	public boolean connecting;
	public boolean fastConnected;
	/**
	 * Set by action 89, 127, -126 and the forwarded room-control actions; sendSnapshot writes
	 * nothing until it is true.
	 */
	public boolean registered;
	/**
	 * Set by action -126, -128 or -127; it gates sendFogStatus and whether a snapshot carries the
	 * fog status.
	 */
	public boolean statusSubscribed;
	public boolean enabled;
	public boolean pauseRequested;
	/**
	 * This flag and clientIpResolved make each address lookup in run() happen at most once per
	 * instance.
	 */
	public boolean hostResolved;
	public boolean clientIpResolved;
	
	/**
	 * Only stores the socket and handler; no stream exists until run() starts, so writes must wait
	 * for it.
	 */
	public RoomControlClient(Socket socket, Handler handler)
	{
		this.socket = socket;
		this.handler = handler;
		closed = false;
		connecting = false;
		fastConnected = false;
		registered = false;
		statusSubscribed = false;
		enabled = true;
		pauseRequested = false;
		hostResolved = false;
		clientIpResolved = false;
	}
	
	/**
	 * While connecting is set this call does nothing, so closed stays false and the read loop
	 * keeps running. Otherwise closing the socket makes a read blocked in run() throw, which ends
	 * the loop through its catch.
	 */
	public final void close()
	{
		synchronized (lock)
		{
			if (!connecting)
			{
				closed = true;
				try
				{
					if (socket != null && !socket.isClosed())
					{
						socket.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Frame is tag 0x40, an int byte count, then the UTF-8 text of the first playlist item with
	 * the loopback address rewritten; an empty playlist sends the tag and a count of 0.
	 */
	public final void sendIpAddress()
	{
		synchronized (lock)
		{
			if (!ipRequested)
			{
				return;
			}

			if (connecting)
			{
				return;
			}

			try
			{
				SongItem item = PlaylistManager.getInstance().first();
				if (item != null)
				{
					String s = item.toString();
					// Replace the loopback address with one the remote device can reach
					if (socket.getInetAddress().getHostAddress().startsWith("192.168.43."))
					{
						if (!StringUtils2.isNullOrEmpty(clientIp) && clientIp.startsWith("192.168.43.") && !clientIp.equals("192.168.43.1"))
						{
							s = s.replace("127.0.0.1", clientIp);
						}
						else
						{
							s = s.replace("127.0.0.1", "192.168.43.1");
						}
					}
					else
					{
						if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.hostAddress) && !ElveRioPlayerApplication.hostAddress.equals("127.0.0.1"))
						{
							s = s.replace("127.0.0.1", ElveRioPlayerApplication.hostAddress);
						}
					}
					
					// The count is of encoded bytes, not characters; they differ for any non-ASCII
					// text.
					byte[] data = s.getBytes("UTF-8");
					dataOut.write(0x40);
					dataOut.writeInt(data.length);
					dataOut.write(data);
				}
				else
				{
					dataOut.write(0x40);
					dataOut.writeInt(0);
				}
				dataOut.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pushes tag 0x3f with the playlist description, rewritten like sendIpAddress; unlike that
	 * method it does not wait for ipRequested. The text is encoded with the platform default
	 * charset, not named UTF-8.
	 */
	public final void sendServerAddress()
	{
		synchronized (lock)
		{
			if (connecting)
			{
				return;
			}

			try
			{
				dataOut.write(0x3f);
				String s = PlaylistManager.getInstance().describe();
				if (s.length() == 0)
				{
					dataOut.writeInt(0);
				}
				else
				{
					if (socket.getInetAddress().getHostAddress().startsWith("192.168.43."))
					{
						if (!StringUtils2.isNullOrEmpty(clientIp) && clientIp.startsWith("192.168.43.") && !clientIp.equals("192.168.43.1"))
						{
							s = s.replace("127.0.0.1", clientIp);
						}
						else
						{
							s = s.replace("127.0.0.1", "192.168.43.1");
						}
					}
					else
					{
						if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.hostAddress) && !ElveRioPlayerApplication.hostAddress.equals("127.0.0.1"))
						{
							s = s.replace("127.0.0.1", ElveRioPlayerApplication.hostAddress);
						}
					}
					byte[] data = s.getBytes();
					dataOut.writeInt(data.length);
					dataOut.write(data);
				}
				dataOut.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only sends once the remote has subscribed through action -126, -128 or -127.
	 */
	public final void sendFogStatus()
	{
		synchronized (lock)
		{
			if (!statusSubscribed || connecting)
			{
				return;
			}

			try
			{
				writeFogStatus(RoomControl.getInstance());
				dataOut.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes without locking or flushing; both callers hold the lock and flush afterwards.
	 * Example: supported false, active true, duration 30 writes byte 0x82, byte 0, int -1, so the
	 * duration is -1 whenever fog is unsupported.
	 */
	public final void writeFogStatus(RoomControl state) throws IOException
	{
		Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] write status active=" + state.fogActive + " supported=" + state.fogSupported + " durationSec=" + state.fogDurationSec);
		dataOut.write(-126);
		dataOut.writeByte(state.fogSupported && state.fogActive ? 1 : 0);
		dataOut.writeInt(state.fogSupported ? state.fogDurationSec : -1);
	}

	/**
	 * Frame is tag 127, two flag bytes and nine ints, 39 bytes in all, plus the 6-byte fog status
	 * when subscribed.
	 */
	public final void sendSnapshot()
	{
		synchronized (lock)
		{
			if (!registered || connecting)
			{
				Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] skip write snapshot hasRegister=" + registered + " isConnecting=" + connecting);
				return;
			}

			try
			{
				RoomControl state = RoomControl.getInstance();
				Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] write snapshot connected=" + state.connected + " mode=" + state.currentMode + " musicVol=" + state.musicVol
						+ " micVol=" + state.micVol + " effectVol=" + state.effectVol + " lightScene=" + state.sceneIndex + " lightBrightness=" + state.dimmerLevel
						+ " lightPreset=" + state.presetIndex + " acTemperature=" + state.acTemp + " acFanMode=" + state.acFan + " fogActive=" + state.fogActive
						+ " fogDurationSec=" + state.fogDurationSec);
				dataOut.write(127);
				dataOut.writeByte(state.connected ? 1 : 0);
				dataOut.writeByte(state.acSupported ? 1 : 0);
				dataOut.writeInt(state.currentMode);
				dataOut.writeInt(state.musicVol);
				dataOut.writeInt(state.micVol);
				dataOut.writeInt(state.effectVol);
				dataOut.writeInt(state.sceneIndex);
				dataOut.writeInt(state.dimmerLevel);
				dataOut.writeInt(state.presetIndex);
				dataOut.writeInt(state.acTemp);
				dataOut.writeInt(state.acFan);
				if (statusSubscribed)
				{
					writeFogStatus(state);
				}
				dataOut.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the requested length in chunks of up to 64000 bytes; e.g. 150000 takes reads of 64000,
	 * 64000 and 22000 when each read fills. A negative length throws. End of stream stops early
	 * and returns fewer bytes. The starting capacity is capped so a large claimed length is not
	 * allocated up front.
	 */
	private byte[] readPayload(int length) throws IOException
	{
		if (length < 0)
		{
			throw new IOException("Invalid payload length: " + length);
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 64000));
		byte[] chunk = new byte[64000];
		int remaining = length;
		while (remaining > 0)
		{
			int count = dataIn.read(chunk, 0, Math.min(chunk.length, remaining));
			if (count == -1)
			{
				break;
			}
			buffer.write(chunk, 0, count);
			remaining -= count;
		}
		return buffer.toByteArray();
	}
	
	@Override
	public final void run()
	{
		try
		{
			if (!hostResolved && (StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.hostAddress)
					|| ElveRioPlayerApplication.hostAddress.equals("127.0.0.1")
					|| ElveRioPlayerApplication.hostAddress.equals("192.168.43.1")))
			{
				hostResolved = true;
				try
				{
					String ip = StringUtils2.getAnyIpv4Address();
					if (StringUtils2.isNullOrEmpty(ip))
					{
						ElveRioPlayerApplication.hostAddress = StringUtils2.getPrivateIpv4Address();
					}
					else
					{
						ElveRioPlayerApplication.hostAddress = ip;
						
						ElveRioPlayerApplication.remoteSlot = Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1)) + 1;
					}
				}
				catch (Exception e)
				{
					ElveRioPlayerApplication.remoteSlot = 0;
					e.printStackTrace();
				}
			}
			else
			{
				hostResolved = true;
			}
			if (!clientIpResolved)
			{
				clientIpResolved = true;
				try
				{
					clientIp = StringUtils2.getWlanIpv4Address();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				clientIpResolved = true;
			}
			// Streams are created only after the lookups, so any send method called before this
			// point has no stream yet.
			inputStream = socket.getInputStream();
			dataIn = new DataInputStream(inputStream);
			outputStream = socket.getOutputStream();
			dataOut = new DataOutputStream(outputStream);
			while (!closed)
			{
				// The sleep runs before every read, so the loop handles about five actions a
				// second at most.
				Thread.sleep(200);
				// Blocks until a byte arrives. -1 means the stream ended; the cast to a signed
				// byte turns 0x80 to 0xFF into the negative cases such as -126 and -128.
				int value = dataIn.read();
				byte action = (byte)value;
				if (value == -1)
				{
					close();
					return;
				}
				switch (action)
				{
				case 65:
				case 66:
				{
					// This poll waits at most 3 × 100 ms; readInt still blocks if the bytes have
					// not arrived, so it only delays and does not bound the read. The same pattern
					// recurs below.
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					byte[] bytes = readPayload(dataIn.readInt());
					SongItem item = new SongItem(new String(bytes, "UTF-8"));
					item.isYouTube = true;
					// The action code becomes the message's what, so the handler tells 65 from 66.
					handler.obtainMessage(action, item).sendToTarget();
					break;
				}
					
				// Subscribes and answers at once with the current fog status.
				case -126:
					registered = true;
					statusSubscribed = true;
					Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] remote request status");
					sendFogStatus();
					break;
					
				// Reply: byte 1, int file length (0 unless the file exists and songId > 0), int
				// songId, the file bytes, int 0, int selectedIndex, int repeat flag, then the
				// server-address frame. Example: a 120000-byte file with songId 5 sends 1, 120000,
				// 5, then 120000 bytes.
				case 1:
				{
					connecting = true;
					File file = new File(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/songs.dat");
					int len = 0;
					if (file.exists() && ElveRioPlayerApplication.songId > 0)
					{
						len = (int)file.length();
					}
					
					dataOut.writeByte(1);
					dataOut.writeInt(len);
					dataOut.writeInt(ElveRioPlayerApplication.songId);
					if (ElveRioPlayerApplication.songId > 0 && len > 0)
					{
						FileInputStream fileStream = new FileInputStream(file);
						byte[] bytes = new byte[64000];
						int count;
						while ((count = fileStream.read(bytes)) != -1)
						{
							dataOut.write(bytes, 0, count);
						}
						fileStream.close();
					}
					dataOut.writeInt(0);
					dataOut.writeInt(ElveRioPlayerApplication.selectedIndex);
					dataOut.writeInt(ElveRioPlayerApplication.repeatOn ? 1 : 0);
					// Cleared before sendServerAddress, which would otherwise skip its frame.
					connecting = false;
					sendServerAddress();
					dataOut.flush();
					handler.obtainMessage(1, 1, 0).sendToTarget();
					
					StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_fast_connect_flag", true);
					fastConnected = true;
					break;
				}
					
				// Each of these takes one int argument, passed as arg1.
				case 2:
				case 3:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 53:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int number = dataIn.readInt();
					handler.obtainMessage(action, number, 0).sendToTarget();
					break;
				}
					
				// These carry no payload; only the action is forwarded.
				case 4:
				case 5:
				case 6:
				case 7:
				case 16:
				case 17:
				case 20:
					handler.obtainMessage(action).sendToTarget();
					break;
					
				// One byte argument, 0 to 255 or -1 at end of stream, forwarded as arg1.
				case 8:
				case 19:
				case 21:
				{
					int attempts = 0;
					while (dataIn.available() < 1 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int read = dataIn.read();
					handler.obtainMessage(action, read, 0).sendToTarget();
					break;
				}
					
				// Sets closed, so the loop exits at its next check.
				case 15:
					close();
					break;
					
				// Reads an id, then length-prefixed text decoded with the default charset; the
				// handler gets what 18, arg1 id and the text.
				case 18:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int id = dataIn.readInt();
					int textLength = dataIn.readInt();
					attempts = 0;
					while (dataIn.available() < textLength && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					byte[] textBytes = readPayload(textLength);
					String text = new String(textBytes);
					handler.obtainMessage(18, id, 0, text).sendToTarget();
					break;
				}
					
				case 22:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int imgSize = dataIn.readInt();
					byte[] imageData = new byte[64000];
					// Random UUID names keep images from earlier requests from being overwritten.
					String imagePath = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext) + "/com.elverio/temp/" + UUID.randomUUID().toString() + ".jpg";
					FileOutputStream fileOut = new FileOutputStream(new File(imagePath));
					int totalBytesRead = 0;
					while (totalBytesRead < imgSize)
					{
						int bytesRead;
						// Caps the last read at the bytes still owed so the next action's bytes
						// are not consumed. Example: size 70000 reads up to 64000, then up to
						// 6000.
						if (totalBytesRead + 64000 > imgSize)
						{
							bytesRead = dataIn.read(imageData, 0, imgSize - totalBytesRead);
						}
						else
						{
							bytesRead = dataIn.read(imageData);
						}
						fileOut.write(imageData, 0, bytesRead);
						totalBytesRead += bytesRead;
					}
					fileOut.flush();
					fileOut.close();
					handler.obtainMessage(22, imagePath).sendToTarget();
					break;
				}

				// Cases 23 to 29 answer queries with their own tag and a value; the string replies
				// use the default charset with a byte-count prefix.
				case 23:
				{
					int versionCode = ElveRioPlayerApplication.appContext.getPackageManager().getPackageInfo(ElveRioPlayerApplication.appContext.getPackageName(), 0).versionCode;
					dataOut.writeByte(23);
					dataOut.writeInt(versionCode);
					dataOut.flush();
					break;
				}

				case 24:
				{
					String versionName = ElveRioPlayerApplication.appContext.getPackageManager().getPackageInfo(ElveRioPlayerApplication.appContext.getPackageName(), 0).versionName;
					dataOut.writeByte(24);
					dataOut.writeInt(versionName.getBytes().length);
					dataOut.write(versionName.getBytes());
					dataOut.flush();
					break;
				}
					
				case 25:
				{
					String manufacturer = DeviceInfo2.getInstance().manufacturer;
					dataOut.writeByte(25);
					dataOut.writeInt(manufacturer.getBytes().length);
					dataOut.write(manufacturer.getBytes());
					dataOut.flush();
					break;
				}

				case 26:
				{
					String model = DeviceInfo2.getInstance().model;
					dataOut.writeByte(26);
					dataOut.writeInt(model.getBytes().length);
					dataOut.write(model.getBytes());
					dataOut.flush();
					break;
				}

				case 27:
				{
					dataOut.writeByte(27);
					int interval = ElveRioPlayerApplication.remoteInterval;
					// An unset or non-positive interval is reported as 15.
					if (interval <= 0)
					{
						dataOut.writeInt(15);
					}
					else
					{
						dataOut.writeInt(interval);
					}
					dataOut.flush();
					break;
				}
					
				case 28:
					dataOut.writeByte(28);
					dataOut.writeInt(ElveRioPlayerApplication.remoteMode);
					dataOut.flush();
					break;
					
				case 29:
					dataOut.writeByte(29);
					dataOut.writeInt(0);
					dataOut.flush();
					break;

				// Each of these is answered with its own tag and a zero byte.
				case 32:
				case 54:
				case 60:
				case 68:
				case 76:
					dataOut.writeByte(action);
					dataOut.writeByte(0);
					dataOut.flush();
					break;

				// The length-prefixed payload is read and discarded so the next action byte is
				// read from the right place.
				case 33:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int length = dataIn.readInt();
					attempts = 0;
					while (dataIn.available() < length && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					readPayload(length);
					break;
				}

				// Payload is read and ignored
				case 34:
				case 35:
				case 49:
				case 51:
				case 55:
				case 59:
				case 78:
				case 79:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					readPayload(dataIn.readInt());
					break;
				}

				case 36:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					// The first poll covers only the key; the length is read with no wait.
					Integer key = dataIn.readInt();
					int length = dataIn.readInt();
					// An empty text removes the entry
					if (length <= 0)
					{
						HashMap<Integer, String> cache = ElveRioPlayerApplication.textCache;
						if (cache.containsKey(key))
						{
							cache.remove(key);
						}
						break;
					}
					attempts = 0;
					while (dataIn.available() < length && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					byte[] bytes = readPayload(length);
					ElveRioPlayerApplication.textCache.put(key, new String(bytes));
					break;
				}

				case 39:
					dataOut.writeByte(39);
					dataOut.writeByte(ElveRioPlayerApplication.displayMode);
					dataOut.flush();
					break;

				case 40:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int remoteSize = dataIn.readInt();
					// The remote sends the size of the song list it already holds.
					File file = new File(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/songs.dat");
					// The remote already holds the same song list, so skip sending it
					if (ElveRioPlayerApplication.fastConnectEnabled && file.exists() && remoteSize == (int)file.length())
					{
						// Fast path: tag 40 with a zero length and no file bytes, then the same
						// trailing ints as case 1. Example: with fast connect on and both sizes
						// 120000 nothing of the file is sent.
						connecting = true;
						dataOut.writeByte(40);
						dataOut.writeInt(0);
						dataOut.writeInt(ElveRioPlayerApplication.songId);
						dataOut.writeInt(0);
						dataOut.writeInt(ElveRioPlayerApplication.selectedIndex);
						dataOut.writeInt(ElveRioPlayerApplication.repeatOn ? 1 : 0);
						connecting = false;
						sendServerAddress();
						dataOut.flush();
						handler.obtainMessage(1, 1, 0).sendToTarget();
					}
					else
					{
						// Otherwise sends the full case-1 reply under tag 1 and records the
						// preference, which the fast path does not.
						connecting = true;
						dataOut.writeByte(1);
						int len = 0;
						if (file.exists() && ElveRioPlayerApplication.songId > 0)
						{
							len = (int)file.length();
						}
						dataOut.writeInt(len);
						dataOut.writeInt(ElveRioPlayerApplication.songId);
						if (ElveRioPlayerApplication.songId > 0 && len > 0)
						{
							FileInputStream fileStream = new FileInputStream(file);
							byte[] bytes = new byte[64000];
							int count;
							while ((count = fileStream.read(bytes)) != -1)
							{
								dataOut.write(bytes, 0, count);
							}
							fileStream.close();
						}
						dataOut.writeInt(0);
						dataOut.writeInt(ElveRioPlayerApplication.selectedIndex);
						dataOut.writeInt(ElveRioPlayerApplication.repeatOn ? 1 : 0);
						connecting = false;
						sendServerAddress();
						dataOut.flush();
						handler.obtainMessage(1, 1, 0).sendToTarget();
						StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_fast_connect_flag", true);
					}
					fastConnected = true;
					break;
				}

				case 41:
				{
					// An empty or null name is sent as tag 41 with length 0.
					String name = ElveRioPlayerApplication.remoteName;
					if (name != null && name.length() != 0)
					{
						dataOut.write(41);
						byte[] bytes = name.getBytes();
						dataOut.writeInt(bytes.length);
						dataOut.write(name.getBytes());
					}
					else
					{
						dataOut.write(41);
						dataOut.writeInt(0);
					}
					dataOut.flush();
					break;
				}

				case 50:
					// Unlike the other replies in this loop, this one takes the lock while
					// writing.
					synchronized (lock)
					{
						try
						{
							dataOut.write(50);
							String config = ElveRioPlayerApplication.remoteConfig;
							if (config != null)
							{
								byte[] bytes = config.getBytes("UTF-8");
								dataOut.writeInt(bytes.length);
								dataOut.write(bytes);
							}
							else
							{
								dataOut.writeInt(0);
							}
							dataOut.flush();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;

				case 56:
				{
					int attempts = 0;
					while (dataIn.available() < 3 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					// The int is read and dropped.
					dataIn.readInt();
					break;
				}

				case 57:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int length = dataIn.readInt();
					attempts = 0;
					while (dataIn.available() < length && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					byte[] bytes = readPayload(length);
					String text = new String(bytes);
					// The decoded text is passed as obj with what 57.
					handler.obtainMessage(57, 0, 0, text).sendToTarget();
					break;
				}

				case 61:
					dataOut.writeByte(61);
					dataOut.writeByte(ElveRioPlayerApplication.optionEnabled ? 1 : 0);
					dataOut.flush();
					break;

				case 62:
				case 72:
				case 77:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					int length = dataIn.readInt();
					attempts = 0;
					while (dataIn.available() < length && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					byte[] bytes = readPayload(length);
					String text = new String(bytes);
					byte type;
					if (action == 62)
					{
						type = 0;
					}
					else if (action == 72)
					{
						type = 1;
					}
					else
					{
						type = 2;
					}
					// Runs on a new thread so the read loop does not wait for it. The type is 0
					// for 62, 1 for 72 and 2 for 77.
					new Thread(new SocketReplyTask(this, text, type)).start();
					break;
				}

				case 69:
					dataOut.writeByte(69);
					dataOut.writeByte(ElveRioPlayerApplication.scoringEnabled ? 1 : 0);
					dataOut.flush();
					break;

				case 70:
					dataOut.writeByte(70);
					dataOut.writeInt(StringUtils2.SDK_LEVEL);
					dataOut.flush();
					break;

				case 71:
					dataOut.writeByte(71);
					dataOut.writeByte(ElveRioPlayerApplication.lyricsEnabled ? 1 : 0);
					dataOut.flush();
					break;

				case 74:
				case 75:
				{
					int attempts = 0;
					while (dataIn.available() < 4 && attempts < 3)
					{
						Thread.sleep(100);
						attempts++;
					}
					byte[] bytes = readPayload(dataIn.readInt());
					SongItem item = new SongItem(new String(bytes, "UTF-8"));
					item.isYouTube = true;
					handler.obtainMessage(action, item).sendToTarget();
					break;
				}

				case 80:
					// Replies under tag 31, not 80, with 1 only when playerState is 3.
					dataOut.writeByte(31);
					dataOut.writeByte(ElveRioPlayerApplication.playerState == 3 ? 1 : 0);
					dataOut.flush();
					break;

				case 81:
					// Must be set first: sendIpAddress returns without writing while it is false.
					ipRequested = true;
					sendIpAddress();
					dataOut.flush();
					break;

				case 82:
					resumeRequested = true;
					break;

				case 83:
					pauseRequested = true;
					break;

				case 84:
					if (ElveRioPlayerApplication.pairingEnabled)
					{
						// nextInt(9000) gives 0 to 8999, so the code is a four-digit number from
						// 1000 to 9999.
						int code = ElveRioPlayerApplication.pairingCode = new SecureRandom().nextInt(9000) + 1000;
						Handler target = handler;
						if (target != null)
						{
							target.obtainMessage(84, code, 0).sendToTarget();
						}
					}
					// The reply is sent even when pairing is off and then carries whatever code is
					// stored.
					dataOut.writeByte(84);
					dataOut.writeByte(ElveRioPlayerApplication.pairingEnabled ? 1 : 0);
					dataOut.writeInt(ElveRioPlayerApplication.pairingCode);
					dataOut.flush();
					break;

				case 85:
				{
					Handler target = handler;
					if (target != null)
					{
						target.obtainMessage(85).sendToTarget();
					}
					break;
				}

				case 86:
					dataOut.writeByte(86);
					dataOut.writeByte(ElveRioPlayerApplication.optionAvailable && ElveRioPlayerApplication.optionEnabled ? 1 : 0);
					dataOut.flush();
					break;

				case 87:
					// With no message nothing is written, so this action gets no reply.
					if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.remoteMessage))
					{
						dataOut.writeByte(87);
						dataOut.writeInt(ElveRioPlayerApplication.remoteMessageId);
						byte[] bytes = ElveRioPlayerApplication.remoteMessage.getBytes("UTF-8");
						dataOut.writeInt(bytes.length);
						dataOut.write(bytes);
						dataOut.flush();
					}
					break;

				case 88:
					dataOut.writeByte(88);
					dataOut.writeByte(ElveRioPlayerApplication.extraEnabled ? 1 : 0);
					dataOut.flush();
					break;

				case 89:
				{
					registered = true;
					RoomControl roomControl = RoomControl.getInstance();
					int connected = roomControl.connected ? 1 : 0;
					Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] remote check support connected=" + (connected != 0)
							+ " dspSupported=" + roomControl.dspSupported
							+ " dmxSupported=" + roomControl.dmxSupported
							+ " acSupported=" + roomControl.acSupported);
					// Five bytes; e.g. connected with DSP and AC but no DMX sends 89, 1, 1, 0, 1.
					// A snapshot follows only when connected.
					dataOut.write(new byte[]{89, (byte) connected,
							(byte) (roomControl.dspSupported ? 1 : 0),
							(byte) (roomControl.dmxSupported ? 1 : 0),
							(byte) (roomControl.acSupported ? 1 : 0)});
					dataOut.flush();
					if (connected != 0)
					{
						sendSnapshot();
					}
					break;
				}

				// Room control actions forwarded to the handler
				case -128:
				case -127:
				case 90:
				case 91:
				case 92:
				case 93:
				case 94:
				case 95:
				case 96:
				case 97:
				case 98:
				case 99:
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 107:
				case 108:
				case 109:
				case 110:
				case 111:
				case 112:
				case 113:
				case 114:
				case 115:
				case 116:
				case 117:
				case 118:
				case 119:
				case 120:
				case 121:
				case 122:
				case 123:
				case 124:
				case 125:
				case 126:
					registered = true;
					// The first two also subscribe to fog status pushes.
					if (action == -128 || action == -127)
					{
						statusSubscribed = true;
					}
					// Masking prints the unsigned value, e.g. -126 as 0x82.
					Log.d("SMART_KARAOKE_PLAYER", String.format("[RoomControl] remote action=0x%02X", Integer.valueOf(action & 0xFF)));
					handler.obtainMessage(action).sendToTarget();
					break;

				case 127:
					registered = true;
					Log.d("SMART_KARAOKE_PLAYER", "[RoomControl] remote request snapshot");
					// Registering first lets sendSnapshot pass its check.
					sendSnapshot();
					break;
					
				// Unknown action bytes are dropped and the next byte is read as a new action.
				default:
					break;
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		
		// Reached after every exit except end of stream or a closed-state read, which return early
		// through close(); the handler reference is dropped once the loop is over.
		handler = null;
	}
}
