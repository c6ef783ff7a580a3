/*
 * Wraps one TCP connection for sending and receiving fixed-length messages. The constructor
 * connects and opens both streams, writeMessage sends and flushes, readMessage blocks until the
 * exact byte count has arrived, and close ends everything. The connect timeout is also the read
 * timeout until setSoTimeout changes it.
 */
package com.quavivex.api.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 결제 서버와 전문을 주고받는 소켓.
 * <p> 접속 제한 시간(ms)은 setSoTimeout 으로 바꿀 때까지 읽기 제한 시간으로도 쓰입니다.
 */
public class GalaxiaSocket {
	private Socket socket;
	private InputStream in;
	private OutputStream out;

	public GalaxiaSocket(String ip, int port, int timeout) throws IOException {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port), timeout);
			socket.setSoTimeout(timeout);
			in = socket.getInputStream();
			out = socket.getOutputStream();
		} catch (IOException ex) {
			// Closing here keeps a failed connect or stream setup from leaving the socket open
			// before the exception goes on.
			socket.close();
			throw ex;
		}
	}

	public void setSoTimeout(int timeout) throws IOException {
		socket.setSoTimeout(timeout);
	}

	public void writeMessage(byte[] b) throws IOException {
		writeMessage(b, 0, b.length);
	}

	public void writeMessage(byte[] b, int offset, int length) throws IOException {
		out.write(b, offset, length);
		out.flush();
	}

	public byte[] readMessage(int length) throws IOException, DataLengthException {
		return readMessage(length, 1);
	}

	public byte[] readMessage(int length, int tries) throws IOException, DataLengthException {
		byte[] b = new byte[length];
		readMessage(b, length, tries);
		return b;
	}

	/**
	 * buffer 에 length 바이트를 채웁니다. 읽기 제한 시간을 tries 번 넘기면 SocketTimeoutException,
	 * 그 전에 연결이 끝나면 DataLengthException 이 발생합니다.
	 */
	public void readMessage(byte[] buffer, int length, int tries) throws IOException, DataLengthException {
		int read = 0;
		int timeouts = 0;
		while (read < length) {
			try {
				// A read may return fewer bytes than asked, so the next one resumes at offset read
				// and keeps what already arrived.
				int n = in.read(buffer, read, length - read);
				if (n < 0) {
					throw new DataLengthException("expected " + length + " bytes, got " + read);
				}
				read += n;
			} catch (SocketTimeoutException ex) {
				// The count covers the whole call and is never reset after progress, so with tries
				// 3 the third timeout rethrows; tries 0 or 1 rethrow the first.
				if (++timeouts >= tries) {
					throw ex;
				}
			}
		}
	}

	public void close() throws IOException {
		socket.close();
	}
}
