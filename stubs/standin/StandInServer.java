/*
 * STAND-IN, not the real services: one small local HTTP server for the network services the app names,
 * answering in each service's JSON shape from the data file standin-data.json beside this file.
 *   GET /translate_a/single?client=gtx&sl=..&tl=..&dt=t&q=..   Google's translate endpoint, word by word from the glossary
 *   GET /api/v2/entries/<lang>/<word>                           api.dictionaryapi.dev v2 (404 + its error body for other words)
 *   GET /?define=<word>                                         the v1 dictionary (googledictionaryapi.eu-gb.mybluemix.net)
 * start() runs it on 127.0.0.1 (a free port) and points the app at it through the system properties below,
 * which the app reads where it builds each URL. main() does the same for the start command.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** One system property per host; each holds the base URL (scheme, host and port) to use instead. */
    public static final String TRANSLATE = "url.translate.googleapis.com";
    public static final String DICTIONARY_V2 = "url.api.dictionaryapi.dev";
    public static final String DICTIONARY_V1 = "url.googledictionaryapi.eu-gb.mybluemix.net";
    /** Where the data file is read from; the default is relative to the project root. */
    public static final String DATA = "standin.data";

    private static final Pattern WORD = Pattern.compile("\\p{L}[\\p{L}'-]*");
    private static final String NOT_FOUND = "{\"title\":\"No Definitions Found\",\"message\":\"Sorry pal, we couldn't find"
            + " definitions for the word you were looking for.\",\"resolution\":\"You can try the search again at later"
            + " time or head to the web instead.\"}";
    private static JsonObject data;
    private static int port;

    private StandInServer() {
    }

    /** Starts the server once (later calls return the same port) and sets the three system properties. */
    public static synchronized int start() throws IOException {
        if (port == 0) {
            data();
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = socket.accept();
                        Thread t = new Thread(() -> handle(client), "stand-in request");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stand-in server");
            accept.setDaemon(true);
            accept.start();
            port = socket.getLocalPort();
        }
        String base = "http://127.0.0.1:" + port;
        System.setProperty(TRANSLATE, base);
        System.setProperty(DICTIONARY_V2, base);
        System.setProperty(DICTIONARY_V1, base + "/");
        return port;
    }

    /** The start command runs it alone: prints the port and serves until the process ends. */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server on http://127.0.0.1:" + start());
        Thread.currentThread().join();
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty(DATA, "stubs/standin/standin-data.json")),
                    StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            }
        }
        return data;
    }

    private static void handle(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                // headers are not needed
            }
            String target = request.length > 1 ? request[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String[] answer = answer(path, params);
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + answer[0] + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Status line and body for one request. */
    private static String[] answer(String path, Map<String, String> params) throws IOException {
        if (path.equals("/translate_a/single") && params.containsKey("q")) {
            return new String[]{"200 OK", translateJson(params.get("q"), params.getOrDefault("sl", "auto"), params.get("tl"))};
        }
        if (path.startsWith("/api/v2/entries/")) {
            String word = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            JsonObject entry = entry(word);
            if (entry == null) return new String[]{"404 Not Found", NOT_FOUND};
            JsonArray list = new JsonArray();
            list.add(entry);
            return new String[]{"200 OK", list.toString()};
        }
        if (path.equals("/") && params.containsKey("define")) {
            JsonObject entry = entry(params.get("define"));
            if (entry == null) return new String[]{"404 Not Found", NOT_FOUND};
            JsonArray list = new JsonArray();
            list.add(v1(entry));
            return new String[]{"200 OK", list.toString()};
        }
        return new String[]{"404 Not Found", "{\"error\":\"no such service\"}"};
    }

    private static JsonObject entry(String word) throws IOException {
        for (JsonElement e : data().getAsJsonArray("dictionary")) {
            if (e.getAsJsonObject().get("word").getAsString().equalsIgnoreCase(word.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The v1 shape of a v2 entry: "meaning" maps each part of speech to its definitions. */
    private static JsonObject v1(JsonObject entry) {
        JsonObject out = new JsonObject();
        out.add("word", entry.get("word"));
        out.add("phonetic", entry.get("phonetic"));
        out.add("origin", entry.get("origin"));
        JsonObject meaning = new JsonObject();
        for (JsonElement m : entry.getAsJsonArray("meanings")) {
            JsonArray senses = new JsonArray();
            for (JsonElement d : m.getAsJsonObject().getAsJsonArray("definitions")) {
                JsonObject sense = new JsonObject();
                sense.add("definition", d.getAsJsonObject().get("definition"));
                sense.add("example", d.getAsJsonObject().get("example"));
                sense.add("synonyms", d.getAsJsonObject().get("synonyms"));
                senses.add(sense);
            }
            meaning.add(m.getAsJsonObject().get("partOfSpeech").getAsString(), senses);
        }
        out.add("meaning", meaning);
        return out;
    }

    /** translate_a/single's answer: [[[translated, original, null, null, 10], ...one per sentence], null, source]. */
    private static String translateJson(String text, String sl, String tl) throws IOException {
        String source = "auto".equals(sl) || sl == null ? detect(text) : sl;
        JsonArray sentences = new JsonArray();
        Matcher m = Pattern.compile("[^.!?]+[.!?]*\\s*").matcher(text);
        while (m.find()) {
            JsonArray sentence = new JsonArray();
            sentence.add(translate(m.group(), source, tl));
            sentence.add(m.group());
            sentence.add((String) null);
            sentence.add((String) null);
            sentence.add(10);
            sentences.add(sentence);
        }
        JsonArray answer = new JsonArray();
        answer.add(sentences);
        answer.add((String) null);
        answer.add(source);
        return new Gson().toJson(answer);
    }

    /** Word-by-word translation with the glossary; words it doesn't hold stay as they are. */
    public static String translate(String text, String sl, String tl) throws IOException {
        int from = column(sl), to = column(tl);
        if (from < 0 || to < 0) return text;
        StringBuffer out = new StringBuffer();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            String word = m.group(), translated = word;
            for (JsonElement row : data().getAsJsonArray("glossary")) {
                if (row.getAsJsonArray().get(from).getAsString().equalsIgnoreCase(word)) {
                    translated = row.getAsJsonArray().get(to).getAsString();
                    if (Character.isUpperCase(word.charAt(0))) {
                        translated = translated.substring(0, 1).toUpperCase(Locale.ROOT) + translated.substring(1);
                    }
                    break;
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(translated));
        }
        return m.appendTail(out).toString();
    }

    /** The glossary language whose words the text holds most of (English when none). */
    private static String detect(String text) throws IOException {
        JsonArray languages = data().getAsJsonArray("languages");
        int best = 0, bestCount = 0;
        for (int c = 0; c < languages.size(); c++) {
            int count = 0;
            Matcher m = WORD.matcher(text);
            while (m.find()) {
                for (JsonElement row : data().getAsJsonArray("glossary")) {
                    if (row.getAsJsonArray().get(c).getAsString().equalsIgnoreCase(m.group())) {
                        count++;
                        break;
                    }
                }
            }
            if (count > bestCount) {
                best = c;
                bestCount = count;
            }
        }
        return languages.get(best).getAsString();
    }

    /** The glossary column of a language code: "fr", "fr-FR", "fr_FR" and "fra" all name French. */
    private static int column(String code) throws IOException {
        if (code == null) return -1;
        String language = code.toLowerCase(Locale.ROOT).split("[-_]")[0];
        if (language.length() == 3) {
            for (String iso : Locale.getISOLanguages()) {
                if (new Locale(iso).getISO3Language().equals(language)) language = iso;
            }
        }
        JsonArray languages = data().getAsJsonArray("languages");
        for (int c = 0; c < languages.size(); c++) {
            if (languages.get(c).getAsString().equals(language)) return c;
        }
        return -1;
    }
}
