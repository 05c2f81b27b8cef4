package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Control server for the remote apps, on port 6789. Each accepted socket gets a RoomControlClient
 * in a free slot, run on its own thread, which passes the remote's commands to the screen's
 * handler. The notify methods push the player's state to the connected remotes on one sender
 * thread, so the UI thread never writes to a socket and the writes keep their order. It is no
 * Thread subclass, so Thread.stop() cannot be called on it by mistake.
 */
public final class HttpServerThread implements Runnable {
    public static final int PORT = 6789;
    public final ServerSocket serverSocket;
    public final Handler handler;
    /** Client slots; a null or closed slot is free. */
    public final Runnable[] clients = new Runnable[16];
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    public volatile boolean cancelled;
    public volatile boolean playing;
    private final Thread thread = new Thread(this, "Remote control server");

    /** Binds the port here, so a taken port throws to the caller and no thread is started. */
    public HttpServerThread(Handler handler) throws IOException {
        this.handler = handler;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(PORT));
        thread.setDaemon(true);
    }

    public void start() {
        thread.start();
    }

    @Override
    public void run() {
        while (!cancelled) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                if (serverSocket.isClosed()) return;
                continue;
            }
            synchronized (clients) {
                int slot = -1;
                for (int i = 0; i < clients.length && slot < 0; i++) {
                    if (clients[i] == null || ((RoomControlClient) clients[i]).closed) slot = i;
                }
                if (slot < 0) {
                    // every slot is taken: the remote is refused
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    continue;
                }
                RoomControlClient client = new RoomControlClient(socket, handler);
                clients[slot] = client;
                new Thread(client, "Remote control client").start();
            }
        }
    }

    public Runnable[] getRunnables() {
        synchronized (clients) {
            return clients.clone();
        }
    }

    /** Stores the play state, sent to the remotes as command 31 with 1 for playing. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        send(new DispatchTask3(this, playing, (byte) 1));
    }

    public boolean isPlayingNow() {
        return playing;
    }

    /** Sends the current song to the remotes that asked for it. */
    public void notifySongChanged() {
        send(() -> {
            for (Runnable r : getRunnables()) {
                RoomControlClient client = (RoomControlClient) r;
                if (client != null && !client.closed) client.sendIpAddress();
            }
        });
    }

    /** Sends the queue to the remotes that finished their handshake. */
    public void notifyQueueChanged() {
        send(() -> {
            for (Runnable r : getRunnables()) {
                RoomControlClient client = (RoomControlClient) r;
                if (client != null && !client.closed && client.fastConnected) client.sendServerAddress();
            }
        });
    }

    /** Sends the room-control snapshot to the remotes that registered for it. */
    public void pushSnapshot() {
        send(() -> {
            for (Runnable r : getRunnables()) {
                RoomControlClient client = (RoomControlClient) r;
                if (client != null && !client.closed) client.sendSnapshot();
            }
        });
    }

    /** Sends the audio track (0 karaoke, 1 music) as command 8, the code the remotes switch it with. */
    public void sendAudioChannel(byte channel) {
        write(8, channel, 0, 0, false);
    }

    /** Sends position and duration in ms as command 82 to the remotes that sent 82. */
    public void sendProgress(int position, int duration) {
        write(82, 0, position, duration, true);
    }

    private void write(int code, int value, int first, int second, boolean progress) {
        send(() -> {
            for (Runnable r : getRunnables()) {
                RoomControlClient client = (RoomControlClient) r;
                if (client == null || client.closed || !client.fastConnected) continue;
                if (progress && !client.resumeRequested) continue;
                synchronized (RoomControlClient.lock) {
                    try {
                        if (client.connecting) continue;
                        client.dataOut.write(code);
                        if (progress) {
                            client.dataOut.writeInt(first);
                            client.dataOut.writeInt(second);
                        } else {
                            client.dataOut.write(value);
                        }
                        client.dataOut.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** Writes run on the sender thread; once shut down, nothing is sent any more. */
    private void send(Runnable task) {
        if (!cancelled) sender.execute(task);
    }

    /** Closes the port and every remote; the accept loop ends. */
    public void shutdown() {
        cancelled = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Runnable r : getRunnables()) {
            if (r != null) ((RoomControlClient) r).close();
        }
        sender.shutdown();
    }
}
