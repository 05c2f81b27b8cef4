package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Answers discovery datagrams on UDP port 1122. Any packet whose text starts with "Acme Remote"
 * gets a reply to the sender on port 1122 with the device name and version code, as long as the
 * application's network and connection settings allow it. Set running to false to stop the loop.
 * The socket is closed when run returns.
 */
public final class RemoteDiscoveryThread extends Thread {

    public volatile boolean running = true;

    public final DatagramSocket socket;
    public final byte[] buffer;

    public RemoteDiscoveryThread() throws SocketException {
        setPriority(Thread.NORM_PRIORITY);

        socket = new DatagramSocket(1122);
        // receive() blocks for at most 2 seconds and then throws. The catch below swallows that,
        // so the loop rechecks running at least every 2 seconds.
        socket.setSoTimeout(2000);

        buffer = new byte[1024];
    }

    @Override
    public void run() {
        while (running) {
            try {
                // The shared 1024-byte buffer is reused for each packet. Longer datagrams are
                // truncated to its size.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                int length = packet.getLength();
                if (length > 0

                        && new String(packet.getData(), 0, packet.getLength()).startsWith("Acme Remote")) {
                    InetAddress address = packet.getAddress();

                    // Replies are allowed outside host mode with network type other than 2.
                    // Otherwise they need connection mode other than 1 or a sender address
                    // starting with "192.168.43.".
                    boolean send = (!ElveRioPlayerApplication.hostMode && ElveRioPlayerApplication.networkType != 2)
                            || (ElveRioPlayerApplication.connectionMode != 1 || address.getHostAddress().startsWith("192.168.43."));

                    if (send && ElveRioPlayerApplication.remoteSlot > 0 && ElveRioPlayerApplication.connectionMode == 2) {
                        String tmp = address.getHostAddress();

                        // The last octet of the sender's IPv4 address must equal remoteSlot minus
                        // 2. For example, remoteSlot 5 accepts only a sender ending in ".3", since
                        // 3 + 1 == 5 - 1.
                        int cmp = Integer.parseInt(tmp.substring(tmp.lastIndexOf('.') + 1));
                        send = (cmp + 1) == ElveRioPlayerApplication.remoteSlot - 1;
                    }

                    if (send) {
                        byte[] sMesg;
                        // Until the player is ready, the reply gets a "Waiting " prefix. Both
                        // forms carry the device name and version code separated by ";".
                        if (!ElveRioPlayerApplication.playerReady) {
                            sMesg = ("Waiting Acme Media Android;" + ElveRioPlayerApplication.deviceName + ";" + DeviceInfo2.getInstance().versionCode.toString()).getBytes();
                        } else {
                            sMesg = ("Acme Media Android;" + ElveRioPlayerApplication.deviceName + ";" + DeviceInfo2.getInstance().versionCode.toString()).getBytes();
                        }

                        DatagramPacket datagram = new DatagramPacket(sMesg, sMesg.length, address, 1122);
                        socket.send(datagram);
                    }
                }
            } catch (Throwable t) {
            }

        }

        socket.close();
    }
}
