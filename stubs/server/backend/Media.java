/*
 * Stand-in for the app's backend: upload tokens, the uploads the Qiniu SDK makes (form upload to
 * "/", and mkblk/bput/mkfile for big files), the files served back by URL (uploads, and the seed's
 * avatars, covers, videos and AR packages under /files/seed/), the tracker's collector path
 * (/collect) and the web pages the app opens (help, about, agreement, share, points store).
 */
package backend;

import backend.StubBackend.Raw;
import backend.StubBackend.Req;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Media {

    private final State s;
    /** Blocks of a resumable upload under way, by ctx. */
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    private Media(State s) {
        this.s = s;
    }

    static void register(StubBackend b) {
        Media m = new Media(b.state);
        b.on("/storageApi/getUploadTokenByType", m::uploadToken);
        b.on("/", m::formUpload);
        b.onPrefix("/mkblk/", m::makeBlock);
        b.onPrefix("/bput/", m::putChunk);
        b.onPrefix("/mkfile/", m::makeFile);
        b.onPrefix("/files/", m::file);
        b.onPrefix("/collect", m::collect);
        b.onPrefix("/", m::page);
    }

    /** A token for one kind of upload, the key to store under and the URL files are served from. */
    private Object uploadToken(Req r) {
        String type = r.p("type").isEmpty() ? "image" : r.p("type");
        String key = type + "/" + s.newId();
        // Qiniu's form: access key, signature, URL-safe Base64 of the policy (scope, deadline).
        String policy = "{\"scope\":\"stub:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part is a random UUID rather than the HMAC-SHA1 signature of the encoded
        // policy that Qiniu's tokens carry, so no secret key is involved.
        String token = "stub-ak:" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // Tokens are stored here for the life of the process, and the upload paths only test
        // membership. The policy's deadline and scope are never read, whereas Qiniu refuses an
        // upload after the deadline or under a key outside the scope.
        s.uploadTokens.add(token);
        return State.ok(State.map("token", token, "key", key, "assetUrl", s.backend.baseUrl() + "/files/", "type", type));
    }

    private static Raw json(int status, String body) {
        return new Raw(status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private Object formUpload(Req r) throws IOException {
        if (!r.method.equals("POST")) {
            return page(r);
        }
        if (!s.uploadTokens.contains(r.p("token"))) {
            return json(401, "{\"error\":\"bad token\"}");
        }
        byte[] data = r.parts.get("file");
        if (data == null) {
            return json(400, "{\"error\":\"no file\"}");
        }
        String key = r.params.containsKey("key") ? r.p("key") : hash(data);
        s.files.put(key, data);
        return json(200, "{\"key\":\"" + key + "\",\"hash\":\"" + hash(data) + "\"}");
    }

    /**
     * Qiniu answers with the file's SHA-1 based etag. This stub's hash is instead "h", then the
     * CRC32 in hex without padding, then the byte length; a 3-byte file with CRC32 0x1a2b gives
     * "h1a2b3".
     */
    private static String hash(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return "h" + Long.toHexString(crc.getValue()) + data.length;
    }

    private Raw blockAnswer(String ctx, byte[] chunk) {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        return json(200, "{\"ctx\":\"" + ctx + "\",\"checksum\":\"" + hash(chunk) + "\",\"crc32\":" + crc.getValue()
                + ",\"offset\":" + blocks.get(ctx).size() + ",\"host\":\"" + s.backend.baseUrl()
                + "\",\"expired_at\":" + (System.currentTimeMillis() / 1000 + 86400) + "}");
    }

    /**
     * Qiniu's path here is /mkblk/BLOCKSIZE. The stub ignores the path and takes the whole body as
     * the block's first chunk.
     */
    private Object makeBlock(Req r) {
        if (!s.uploadTokens.contains(r.p("token"))) {
            return json(401, "{\"error\":\"bad token\"}");
        }
        String ctx = "ctx" + s.newId();
        blocks.put(ctx, new ByteArrayOutputStream());
        blocks.get(ctx).write(r.body, 0, r.body.length);
        return blockAnswer(ctx, r.body);
    }

    private Object putChunk(Req r) {
        // Of Qiniu's /bput/CTX/OFFSET only CTX is read; the offset is ignored, and chunks are
        // appended in the order they arrive.
        String ctx = r.path.split("/")[2];
        if (!s.uploadTokens.contains(r.p("token")) || !blocks.containsKey(ctx)) {
            return json(401, "{\"error\":\"bad token or ctx\"}");
        }
        blocks.get(ctx).write(r.body, 0, r.body.length);
        return blockAnswer(ctx, r.body);
    }

    /** /mkfile/SIZE/key/BASE64KEY/...; the body lists the blocks' ctx in order. */
    private Object makeFile(Req r) {
        if (!s.uploadTokens.contains(r.p("token"))) {
            return json(401, "{\"error\":\"bad token\"}");
        }
        String[] parts = r.path.split("/");
        String key = null;
        // Only the key pair after SIZE is used; the SIZE segment is never compared with the joined
        // blocks' length.
        for (int i = 3; i + 1 < parts.length; i += 2) {
            if (parts[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream block = blocks.remove(ctx.trim());
            if (block == null) {
                return json(400, "{\"error\":\"unknown ctx\"}");
            }
            file.write(block.toByteArray(), 0, block.size());
        }
        byte[] data = file.toByteArray();
        key = key == null ? hash(data) : key;
        s.files.put(key, data);
        return json(200, "{\"key\":\"" + key + "\",\"hash\":\"" + hash(data) + "\"}");
    }

    /** Uploaded files by key; seed files (/files/seed/NAME) made up from the name's extension. */
    private Object file(Req r) throws IOException {
        String key = r.path.substring("/files/".length());
        byte[] data = s.files.get(key);
        if (data == null && key.startsWith("seed/")) {
            data = made(key);
            s.files.put(key, data);
        }
        return data == null ? null : new Raw(200, type(key), data);
    }

    private static byte[] made(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(name.hashCode() & 0xffffff);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        } else if (name.endsWith(".zip")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("scene.txt"));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } else {
            out.write(("stand-in file " + name).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static String type(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
    }

    /** The tracker's collector: keeps each event (query and body) and says so. */
    private Object collect(Req r) {
        String event = (r.query == null ? "" : r.query) + (r.body.length == 0 ? "" : " " + new String(r.body, StandardCharsets.UTF_8));
        s.tracked.add(event.trim());
        return State.ok(String.valueOf(s.tracked.size()));
    }

    /** The web pages the app opens: *.html, the share page of a show, the points store, the share picture. */
    private Object page(Req r) throws IOException {
        String title;
        if (r.path.startsWith("/share/")) {
            State.Show sh = s.show(r.path.substring("/share/".length()));
            if (sh == null || sh.isPrivate == 1) {
                return null;
            }
            title = sh.title + "<video src=\"" + s.url(sh.video) + "\" poster=\"" + s.url(sh.photo) + "\"></video>";
        } else if (r.path.startsWith("/duiba/")) {
            title = "Points store for user " + r.p("uid") + ": " + r.p("credits") + " points";
        } else if (r.path.endsWith(".html")) {
            title = r.path;
        } else if (r.path.endsWith(".png")) {
            return new Raw(200, "image/png", made(r.path));
        } else {
            return null;
        }
        return new Raw(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** multipart/form-data: text fields into params, the file part into parts. */
    static void parseMultipart(Req r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = r.contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > r.body.length || r.body[start] == '-' && r.body[start + 1] == '-') {
                return;
            }
            int headerEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.body, sep, headerEnd);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(r.body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;   // the CRLF before the boundary
            byte[] data = java.util.Arrays.copyOfRange(r.body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    r.parts.put(name.group(1), data);
                } else {
                    r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
