/*
 * The constructor binds a loopback port and starts a daemon thread in run, which answers one
 * connection at a time. It reads only the request line, asks the resolver for the path's bytes and
 * writes an HTTP/1.0 reply before closing the socket. stop closes the server socket, which makes
 * the blocked accept fail and the loop end.
 */
package com.jaltelio.QDReader.core.chm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves the entries of a CHM file over HTTP on 127.0.0.1, so a WebView can show its pages with
 * their links, pictures and styles.
 */
public class LocalHttpServer implements Runnable {
	private final ServerSocket serverSocket;
	private final ChmUrlResolver resolver;

	public LocalHttpServer(String port, ChmUrlResolver resolver) throws IOException {
		this.resolver = resolver;
		serverSocket = new ServerSocket();
		try {
			// This must come before bind, so a port still held by a just-closed earlier server can
			// be bound again.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port)));
		} catch (IOException e) {
			// A failed bind would otherwise leave the unbound socket open; the error still reaches
			// the caller.
			serverSocket.close();
			throw e;
		}
		Thread thread = new Thread(this, "chm-server");
		// As a daemon, the serving thread never keeps the process alive by itself.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					answer(socket);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// a closed server socket ends the loop; a broken connection only loses its answer
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		// ISO-8859-1 maps each byte to one char, so the request line's bytes reach the resolver
		// unchanged for it to percent-decode.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		String line = in.readLine();
		if (line == null) {
			return;
		}
		// "GET /a%20b.htm HTTP/1.1" gives "/a%20b.htm".
		String path = line.split(" ")[1];
		// A query is dropped, so "/a.htm?x=1" is looked up as "/a.htm".
		if (path.indexOf('?') >= 0) {
			path = path.substring(0, path.indexOf('?'));
		}
		byte[] body = resolver.getContent(path);
		String head;
		if (body == null) {
			body = "Not found".getBytes("ISO-8859-1");
			head = "HTTP/1.0 404 Not Found\r\nContent-Type: text/plain\r\n";
		} else {
			head = "HTTP/1.0 200 OK\r\nContent-Type: " + contentType(path) + "\r\n";
		}
		OutputStream out = socket.getOutputStream();
		// The length and Connection: close let the WebView know where the body ends, since the
		// socket closes after each answer.
		out.write((head + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	/**
	 * Chosen by file extension only; any other ending is sent as a plain byte stream.
	 */
	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".htm") || p.endsWith(".html")) return "text/html";
		if (p.endsWith(".css")) return "text/css";
		if (p.endsWith(".js")) return "application/javascript";
		if (p.endsWith(".gif")) return "image/gif";
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
		return "application/octet-stream";
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
