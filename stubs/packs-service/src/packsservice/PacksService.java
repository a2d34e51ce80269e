// Stand-in for the packs service behind MainActivity.json_url, which can't be had here. It answers
// GET /ini.php?app=NAME with the pack settings and wallpapers of the folder NAME under its packs
// folder, read from that folder's pack.txt, and serves the pack's image files at the URLs it lists.
// Run it on its own with: java stubs/packs-service/src/packsservice/PacksService.java PORT [PACKS_FOLDER]
package packsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PacksService
{
	private static final String[] WALLPAPER_FIELDS = { "title", "license_type", "license_url", "owner", "owner_url", "image_source" };

	public static void main(String[] args) throws IOException
	{
		File packs = new File(args.length > 1 ? args[1] : "stubs/packs-service/packs");
		HttpServer server = start(Integer.parseInt(args[0]), packs);
		System.out.println("packs service on port " + server.getAddress().getPort() + ", packs in " + packs);
	}

	public static HttpServer start(int port, final File packs) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try
			{
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/ini.php"))
					answerPack(exchange, packs);
				else
					answerFile(exchange, new File(packs, path));
			}
			finally
			{
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void answerPack(HttpExchange exchange, File packs) throws IOException
	{
		String app = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String parameter : query == null ? new String[0] : query.split("&"))
		{
			if (parameter.startsWith("app="))
				app = URLDecoder.decode(parameter.substring(4), "UTF-8");
		}
		File pack = new File(new File(packs, app), "pack.txt");
		if (!pack.isFile())
		{
			send(exchange, 404, "text/plain", ("no pack for app " + app).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + app + "/";
		StringBuilder premium = new StringBuilder(), gourl = new StringBuilder(), wallpapers = new StringBuilder();
		List<String> lines = Files.readAllLines(pack.toPath(), StandardCharsets.UTF_8);
		for (String line : lines)
		{
			String[] fields = line.split("\t");
			if (fields[0].equals("premium_app_name"))
				premium.append("{\"url\":").append(quote(fields[1])).append('}');
			else if (fields[0].equals("gourl"))
				gourl.append("{\"url\":").append(quote(fields[1])).append('}');
			else if (fields[0].equals("wallpaper"))
			{
				// wallpaper, image file, then the fields named in WALLPAPER_FIELDS
				String image = fields[1];
				wallpapers.append(wallpapers.length() == 0 ? "{" : ",{");
				wallpapers.append("\"url\":").append(quote(base + image));
				wallpapers.append(",\"thumb246\":").append(quote(base + "246/" + image));
				wallpapers.append(",\"thumb512\":").append(quote(base + "512/" + image));
				for (int i = 0; i < WALLPAPER_FIELDS.length; i++)
					wallpapers.append(",\"").append(WALLPAPER_FIELDS[i]).append("\":").append(quote(fields[i + 2]));
				wallpapers.append('}');
			}
		}
		String json = "{\"premium_app_name\":[" + premium + "],\"gourl\":[" + gourl + "],\"wallpapers\":[" + wallpapers + "]}";
		send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void answerFile(HttpExchange exchange, File file) throws IOException
	{
		if (file.isFile())
			send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
		else
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String quote(String value)
	{
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
