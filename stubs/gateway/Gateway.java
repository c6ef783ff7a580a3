/*
 * STAND-IN for the payment gateway, a billing service that can't be had here. It is not the real
 * gateway: it computes every answer from the request it gets, so that ServiceBroker,
 * cashreceipt.ServiceBroker and the command-line tools can run on this machine.
 *
 *   java -cp "target/classes:target/lib/*" gateway.Gateway <config file> <service code> [folder]
 *
 * It takes port, key and iv from the config file with ConfigInfo, listens on 127.0.0.1 only and
 * answers one message a connection: the request's header with the response command (last digit
 * 0 becomes 1), the request's values, 1002=0000, 1003, 1009=00, 1001 (the request's own or a new
 * transaction id) and 1005 (now). Cash-receipt batch files (3210 upload, 3220 result download)
 * are kept in and served from the folder (default: the current one).
 */
package gateway;

import com.quavivex.api.ConfigInfo;
import com.quavivex.api.crypto.GalaxiaCipher;
import com.quavivex.api.crypto.Seed;
import com.quavivex.api.merchant.Message;
import com.quavivex.api.util.DateUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;

public class Gateway {
    private static int sequence = 0;

    public static void main(String[] args) throws Exception {
        ConfigInfo config = new ConfigInfo(args[0], args[1]);
        GalaxiaCipher cipher = new Seed();
        cipher.setKey(config.getKey().getBytes("ISO-8859-1"));
        cipher.setIV(config.getIv().getBytes());
        File folder = new File(args.length > 2 ? args[2] : ".");

        ServerSocket server = new ServerSocket(config.getPort(), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("gateway stand-in on 127.0.0.1:" + config.getPort() + ", folder " + folder);
        while (true) {
            try (Socket socket = server.accept()) {
                serve(socket, cipher, folder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void serve(Socket socket, GalaxiaCipher cipher, File folder) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        Message request = new Message(read(in, Integer.parseInt(new String(read(in, 4)))), cipher, "EUC-KR");
        Message response = answer(request);
        String command = request.getCommand();
        File file = new File(folder, new File(request.get("0055")).getName());

        if (command.equals("3210")) {
            // batch upload: the file's bytes follow the message
            Files.write(file.toPath(), read(in, Integer.parseInt(request.get("0056"))));
        } else if (command.equals("3220") && !file.isFile()) {
            response.put("1002", new String[] {"0001"});
            response.put("1003", new String[] {"NO SUCH FILE"});
        } else if (command.equals("3220")) {
            // batch result: a message naming the file, the file's bytes, then a second message
            response.put("0055", new String[] {file.getName()});
            response.put("0056", new String[] {Long.toString(file.length())});
            out.write(response.getBytes("EUC-KR"));
            out.write(Files.readAllBytes(file.toPath()));
            response = answer(request);
        }
        out.write(response.getBytes("EUC-KR"));
        out.flush();
    }

    private static Message answer(Message request) {
        Message response = new Message(request.getVersion(), request.getMerchantId(), request.getServiceCode(),
                request.getCommand().substring(0, 3) + "1", request.getOrderId(), request.getOrderDate(),
                request.getCipher());
        response.setData(new Hashtable(request.getData()));
        String transactionId = request.get("1001");
        if (transactionId.isEmpty()) {
            transactionId = "T" + DateUtil.getTodayTime() + (++sequence);
        }
        response.put("1001", new String[] {transactionId});
        response.put("1002", new String[] {"0000"});
        response.put("1003", new String[] {"OK"});
        response.put("1009", new String[] {"00"});
        response.put("1005", new String[] {DateUtil.getTodayTime()});
        return response;
    }

    private static byte[] read(DataInputStream in, int length) throws Exception {
        byte[] b = new byte[length];
        in.readFully(b);
        return b;
    }
}
