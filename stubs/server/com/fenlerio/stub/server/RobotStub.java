package com.fenlerio.stub.server;

import static com.fenlerio.stub.server.StubServer.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the robot that com.normenia.leocontroller drives: a UDP device on 127.0.0.1 (port
 * 33333) that takes the controller's JSON requests {"CommandId": ..., "result": ...} and answers on
 * the controller's listening port 33334 with {"CommandId": "...Response", "result": ...}; discovery
 * and SDK commands answer with its robot info (ip 127.0.0.1).
 */
final class RobotStub {

    static final int CONTROLLER_PORT = 33334;

    private final DatagramSocket socket;

    RobotStub(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getByName(StubServer.HOST));
        Thread t = new Thread(this::serve, "robot-stub");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                JsonObject req = JsonParser.parseString(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                String command = req.get("CommandId").getAsString();
                String type;
                String result;
                if (command.equals("SDKAction") || command.equals("SDKSpeak") || command.equals("HeartBeat")) {
                    type = command + "Response";
                    result = req.has("result") ? req.get("result").getAsString() : "";
                } else {
                    type = command.equals("ServerDiscovery") ? "ServerDiscoveryResponse" : "RobotInfo";
                    result = obj("ip", StubServer.HOST, "uuid", "robot-1", "ssid", "LoopbackRobot", "talking", false,
                            "volume", 4, "elect", 90, "version", "1.0", "code", "R1").toString();
                }
                byte[] out = obj("CommandId", type, "result", result).toString().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, p.getAddress(), CONTROLLER_PORT));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                System.err.println("robot stub: bad request: " + e);
            }
        }
    }
}
