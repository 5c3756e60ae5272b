package app.model;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Client of the portal server: sign-in and licences, group files, assets, feedback and messages.
 * The server is set by the system property "portal.server" (default this machine, port 8090).
 * Each request is a form POST to server/api/ACTION; the answer's first line is the status
 * ("code;text;..."), each further line one record of url-encoded key=value pairs. Answers that
 * callers wait for are returned; the others arrive as ProductionItem events on the listeners'
 * channels: A sign-in, B session, C user info, D accepted, E licences, F licence selection,
 * G plug-ins, H notices, I feedback, J message file, K file list, L file upload, M delete,
 * N file or asset download, O asset list, P asset upload, R payload download, S deleted,
 * T upload started.
 * Records: user info in list A, licences B, plug-ins C, subscriptions D, assets E.
 */
public class AppClient
{
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final String APP_VERSION = "10.02.01";
    public static final int PROP_TYPE = 1;
    public static final int EQUIPMENT_TYPE = 2;
    public static final int BODY_TYPE = 3;
    public static final int ACCESSORY_TYPE = 4;

    private final String server;
    private final Vector listeners = new Vector();
    private String token = "";
    private String lastUser = null;
    private String lastPassword = null;
    private String dDate = "";
    private String sessionDDate = "";
    private String renderSettings = "";
    private String accountId = "", accountName = "", groupId = "", groupName = "", groupRole = "";
    private ArrayList files = new ArrayList();
    private String freeSpace = "0;0";
    private ArrayList assets = new ArrayList();
    private String assetSerial = "";
    private String assetPath = null;
    private String soundId = "";

    public AppClient()
    {
        this(System.getProperty("portal.server", "http://localhost:8090"));
    }

    public AppClient(String server)
    {
        this.server = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public String getServer()
    {
        return server;
    }

    // ------------------------------------------------------------ listeners

    public void addListener(ItemEventListener l)
    {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void addResponseListener(ItemEventListener l)
    {
        addListener(l);
    }

    public void removeListener(ItemEventListener l)
    {
        listeners.remove(l);
    }

    private void fire(final char channel, final ProductionItem item)
    {
        final Object[] targets = listeners.toArray();
        Runnable r = new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < targets.length; i++)
                    dispatch((ItemEventListener) targets[i], channel, item);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    private static void dispatch(ItemEventListener l, char channel, ProductionItem item)
    {
        switch (channel)
        {
            case 'A': l.onA(item); break;
            case 'B': l.onB(item); break;
            case 'C': l.onC(item); break;
            case 'D': l.onD(item); break;
            case 'E': l.onE(item); break;
            case 'F': l.onF(item); break;
            case 'G': l.onG(item); break;
            case 'H': l.onH(item); break;
            case 'I': l.onI(item); break;
            case 'J': l.onJ(item); break;
            case 'K': l.onK(item); break;
            case 'L': l.onL(item); break;
            case 'M': l.onM(item); break;
            case 'N': l.onN(item); break;
            case 'O': l.onO(item); break;
            case 'P': l.onP(item); break;
            case 'R': l.onR(item); break;
            case 'S': l.onS(item); break;
            case 'T': l.onT(item); break;
            default: break;
        }
    }

    // ------------------------------------------------------------ transport

    /** Sends the request; a failed connection is answered as a server error. */
    ProductionItem request(String action, String... pairs)
    {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2)
        {
            if (body.length() > 0)
                body.append('&');
            body.append(encode(pairs[i])).append('=').append(encode(pairs[i + 1]));
        }
        if (token.length() > 0)
            body.append(body.length() > 0 ? "&" : "").append("token=").append(encode(token));
        try
        {
            HttpURLConnection con = (HttpURLConnection) new URL(server + "/api/" + action).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(60000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            return parse(in);
        }
        catch (IOException e)
        {
            return failure(e.getMessage());
        }
    }

    /** A server error answer; like every parsed answer it has a list E, empty here. */
    static ProductionItem failure(String text)
    {
        ProductionItem item = new ProductionItem(ProductionItem.SERVER_ERROR + ";" + text);
        item.setListE(new ArrayList());
        return item;
    }

    /** Parses an answer: the status line, then records into list E (callers move them). */
    static ProductionItem parse(InputStream in) throws IOException
    {
        if (in == null)
            return failure("No answer");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String status = reader.readLine();
        ProductionItem item = new ProductionItem(status == null ? "" : status);
        ArrayList records = new ArrayList();
        String line;
        while ((line = reader.readLine()) != null)
        {
            if (line.length() > 0)
                records.add(decodeRecord(line));
        }
        reader.close();
        item.setListE(records);
        return item;
    }

    static Map decodeRecord(String line)
    {
        Map map = new HashMap();
        String[] pairs = line.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                map.put(decode(pairs[i].substring(0, eq)), decode(pairs[i].substring(eq + 1)));
        }
        return map;
    }

    private static String encode(String s)
    {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String decode(String s)
    {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static int codeOf(ProductionItem item)
    {
        try
        {
            return Integer.parseInt(item.getTitle().split(";")[0].trim());
        }
        catch (NumberFormatException e)
        {
            return ProductionItem.SERVER_ERROR;
        }
    }

    static String field(ProductionItem item, int index)
    {
        String[] parts = item.getTitle().split(";");
        return index < parts.length ? parts[index] : "";
    }

    private void async(final Runnable work)
    {
        Thread t = new Thread(work, "AppClient");
        t.setDaemon(true);
        t.start();
    }

    private static String fileToBase64(String path) throws IOException
    {
        try (InputStream in = new FileInputStream(path))
        {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return Base64.getEncoder().encodeToString(buf.toByteArray());
        }
    }

    private static void base64ToFile(String data, File target) throws IOException
    {
        target.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target))
        {
            out.write(Base64.getDecoder().decode(data));
        }
    }

    // ------------------------------------------------------------ sign-in and licences

    public void login(final String user, final String password, final String serial, final String os,
            final String java, final String remaining, final boolean offline, final String locale)
    {
        lastUser = user;
        lastPassword = password;
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request("login", "user", user, "password", password, "serial", serial,
                        "os", os, "java", java, "remaining", remaining, "offline", String.valueOf(offline),
                        "locale", locale, "mac", getMacAddress());
                signedIn(item);
                fire('A', item);
            }
        });
    }

    public void relogin(String user, String password)
    {
        login(user, password, "", System.getProperty("os.name"), System.getProperty("java.version"), "0", true, "");
    }

    /** Signs in again with the last credentials, waiting for the answer. */
    public void retry()
    {
        if (lastUser == null)
            return;
        signedIn(request("login", "user", lastUser, "password", lastPassword, "mac", getMacAddress()));
    }

    private void signedIn(ProductionItem item)
    {
        if (codeOf(item) == ProductionItem.SUCCESS_CODE)
        {
            token = field(item, 1);
            renderSettings = field(item, 2);
            item.setListA(item.getListE());
        }
        else
        {
            token = "";
        }
    }

    public void fetchLicenses(final String serial)
    {
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request("licenses", "serial", serial);
                item.setListB(item.getListE());
                fire('E', item);
                fire('F', item);
            }
        });
    }

    public void activateOnline(String licenseId, String serial, int index)
    {
        activate("activate", licenseId, serial, index);
    }

    public void activateOffline(String licenseId, String serial, int index)
    {
        activate("activate_offline", licenseId, serial, index);
    }

    private void activate(final String action, final String licenseId, final String serial, final int index)
    {
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request(action, "license", licenseId, "serial", serial,
                        "index", String.valueOf(index), "mac", getMacAddress());
                int code = codeOf(item);
                if (code == ProductionItem.OFFLINE_SESSION_SAVED || code == ProductionItem.SESSION_CLEARED)
                {
                    dDate = field(item, 1);
                    sessionDDate = field(item, 2);
                    item.setNote(field(item, 3));
                }
                fire('B', item);
            }
        });
    }

    public String getDDate()
    {
        return dDate;
    }

    public String getSessionDDate()
    {
        return sessionDDate;
    }

    public void fetchSubscription()
    {
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request("subscription");
                item.setListC(item.getListE());
                item.setListD(item.getListE());
                fire('G', item);
            }
        });
    }

    public void confirmSubscription()
    {
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request("confirm_subscription");
                if (codeOf(item) == ProductionItem.SUCCESS_CODE)
                    fire('D', item);
                else
                    fire('H', item);
            }
        });
    }

    public void pushUserInfo()
    {
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request("userinfo");
                item.setListA(item.getListE());
                if (codeOf(item) == ProductionItem.SUCCESS_CODE && !item.getListA().isEmpty())
                    fire('C', item);
            }
        });
    }

    public void sendPasswordReset(final String user)
    {
        async(new Runnable()
        {
            public void run()
            {
                fire('H', request("password_reset", "user", user));
            }
        });
    }

    public void saveFile(final String name, final String content)
    {
        async(new Runnable()
        {
            public void run()
            {
                request("save_file", "name", name, "content", content);
            }
        });
    }

    public void submitFeedback(final String category, final String subject, final String message)
    {
        async(new Runnable()
        {
            public void run()
            {
                fire('I', request("feedback", "category", category, "subject", subject, "message", message));
            }
        });
    }

    /** Fetches a server file into the folder, then reports it on channel J. */
    public void downloadMessage(final String name, final String dir)
    {
        async(new Runnable()
        {
            public void run()
            {
                ProductionItem item = request("message_file", "name", name);
                if (codeOf(item) == ProductionItem.SUCCESS_CODE && !item.getListE().isEmpty())
                {
                    try
                    {
                        base64ToFile((String) ((Map) item.getListE().get(0)).get("Data"), new File(dir, name));
                    }
                    catch (IOException e)
                    {
                        item = new ProductionItem(ProductionItem.DOWNLOAD_FAILED + ";" + e.getMessage());
                    }
                }
                fire('J', item);
            }
        });
    }

    /** The first hardware address of this machine, as hex, or "" when none is found. */
    public String getMacAddress()
    {
        try
        {
            Enumeration nets = NetworkInterface.getNetworkInterfaces();
            while (nets != null && nets.hasMoreElements())
            {
                byte[] mac = ((NetworkInterface) nets.nextElement()).getHardwareAddress();
                if (mac != null && mac.length > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mac.length; i++)
                        sb.append(String.format("%02X", mac[i]));
                    return sb.toString();
                }
            }
        }
        catch (IOException e)
        {
        }
        return "";
    }

    public String getRenderSettings()
    {
        return renderSettings;
    }

    public void close()
    {
        if (token.length() > 0)
            request("logout");
        token = "";
    }

    // ------------------------------------------------------------ groups and files

    public ArrayList loadGroups() throws IOException
    {
        return records(request("groups"));
    }

    public ArrayList loadGroupUsers() throws IOException
    {
        return records(request("group_users", "group", groupId));
    }

    /** The answer's records; a refused or failed request throws the portal's text to the caller. */
    private static ArrayList records(ProductionItem item) throws IOException
    {
        if (codeOf(item) != ProductionItem.SUCCESS_CODE)
            throw new IOException(field(item, 1));
        return item.getListE();
    }

    public void setGroup(String accountId, String accountName, String groupId, String groupName, String role)
    {
        this.accountId = accountId == null ? "" : accountId;
        this.accountName = accountName == null ? "" : accountName;
        this.groupId = groupId == null ? "" : groupId;
        this.groupName = groupName == null ? "" : groupName;
        this.groupRole = role == null ? "" : role;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getGroupRole()
    {
        return groupRole;
    }

    /** Reads the group's file list; getFiles and getFreeSpace give the result. */
    public void loadFiles()
    {
        ProductionItem item = request("files", "account", accountId, "group", groupId);
        if (codeOf(item) == ProductionItem.SUCCESS_CODE)
        {
            files = item.getListE();
            freeSpace = field(item, 1) + ";" + field(item, 2);
        }
        fire('K', item);
    }

    public ArrayList getFiles()
    {
        return files;
    }

    /** "used;total" bytes of the group's storage. */
    public String getFreeSpace()
    {
        return freeSpace;
    }

    public void uploadFile(String path, String title, String description, int performers, Object firstStep, int pages)
    {
        upload("upload", path, title, description, String.valueOf(performers), String.valueOf(firstStep), String.valueOf(pages));
    }

    public void uploadMobileFile(String path, String title, String performers, int count, Object timeSignature, Object tempo)
    {
        upload("upload_mobile", path, title, performers, String.valueOf(count), String.valueOf(timeSignature), String.valueOf(tempo));
    }

    private void upload(String action, String path, String title, String description, String a, String b, String c)
    {
        fire('T', new ProductionItem(""));
        ProductionItem item;
        try
        {
            item = request(action, "account", accountId, "group", groupId, "name", new File(path).getName(),
                    "title", title, "description", description, "a", a, "b", b, "c", c, "data", fileToBase64(path));
        }
        catch (IOException e)
        {
            item = new ProductionItem(ProductionItem.STATUS_FAILED + ";" + e.getMessage());
        }
        fire('L', item);
    }

    public void deleteFile(String name)
    {
        deleted(request("delete", "account", accountId, "group", groupId, "name", name));
    }

    public void deleteMobileFile(String name)
    {
        deleted(request("delete_mobile", "account", accountId, "group", groupId, "name", name));
    }

    private void deleted(ProductionItem item)
    {
        fire('M', item);
        int code = codeOf(item);
        if (code == ProductionItem.DELETE_OK || code == ProductionItem.DELETE_OK_ALT)
            fire('S', item);
    }

    public void downloadFile(String name, String dir, String saveName)
    {
        download("download", name, dir, saveName, 'N');
    }

    public void downloadMobileFile(String name, String dir, String saveName)
    {
        download("download_mobile", name, dir, saveName, 'N');
    }

    private ProductionItem download(String action, String name, String dir, String saveName, char channel)
    {
        ProductionItem item = request(action, "account", accountId, "group", groupId, "name", name);
        if (codeOf(item) == ProductionItem.DOWNLOAD_SUCCESS && !item.getListE().isEmpty())
        {
            try
            {
                File target = new File(dir, saveName);
                base64ToFile((String) ((Map) item.getListE().get(0)).get("Data"), target);
                assetPath = target.getPath();
                item = new ProductionItem(ProductionItem.DOWNLOAD_SUCCESS + ";" + saveName + ";" + assetPath);
            }
            catch (IOException e)
            {
                item = new ProductionItem(ProductionItem.DOWNLOAD_FAILED + ";" + e.getMessage());
            }
        }
        fire(channel, item);
        return item;
    }

    // ------------------------------------------------------------ assets

    public void loadAssets(String portalCode)
    {
        assetSerial = portalCode;
        ProductionItem item = request("assets", "portal", portalCode);
        // A failed request carries no records: the list is then empty.
        assets = item.getListE() == null ? new ArrayList() : item.getListE();
        fire('O', item);
    }

    private Map asset(String id)
    {
        for (int i = 0; i < assets.size(); i++)
        {
            Map m = (Map) assets.get(i);
            if (String.valueOf(id).equals(m.get("AssetID")))
                return m;
        }
        return null;
    }

    private String assetField(String id, String key)
    {
        Map m = asset(id);
        return m == null || m.get(key) == null ? "" : (String) m.get(key);
    }

    /** What the server says: "1" in the asset's Purchased field. */
    public boolean isPurchased(String id)
    {
        return "1".equals(assetField(id, "Purchased"));
    }

    public String getPurchaseUrl(long id)
    {
        return server + "/purchase?asset=" + id;
    }

    public String getAssetMinVersion(String id)
    {
        return assetField(id, "MinVersion");
    }

    /** Compatible when this program's version is not older than the asset's minimum version. */
    public boolean isAssetCompatible(String id)
    {
        String min = getAssetMinVersion(id);
        return min.length() == 0 || compareVersions(APP_VERSION, min) >= 0;
    }

    public static int compareVersions(String a, String b)
    {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parseOr0(String s)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public boolean hasAsset(String id)
    {
        return asset(id) != null;
    }

    /** The asset's version, or "Version Not Found" for an asset the server doesn't list. */
    public String getVersion(String id)
    {
        String version = assetField(id, "Version");
        return version.length() == 0 ? "Version Not Found" : version;
    }

    public void downloadAsset(String dir, long id, String kind)
    {
        soundId = String.valueOf(id);
        download("asset", String.valueOf(id) + ":" + kind, dir, assetField(String.valueOf(id), "AssetName")
                + ("Image".equals(kind) ? ".png" : ".zip"), 'N');
    }

    /**
     * Fetches an asset's file for the 3D view; reported on channel R as
     * "TYPE_DOWNLOAD;file name;path;asset id", or TYPE_ERROR_ONE (failed), _TWO (not purchased),
     * _THREE (no such asset) or _FOUR (other) with the server's text.
     */
    public void download(final String dir, final long id, final String kind)
    {
        async(new Runnable()
        {
            public void run()
            {
                String name = id + ("Image".equals(kind) ? ".png" : ".zip");
                ProductionItem answer = request("asset", "name", id + ":" + kind);
                int code = codeOf(answer);
                ProductionItem item;
                if (code == ProductionItem.DOWNLOAD_SUCCESS && !answer.getListE().isEmpty())
                {
                    File target = new File(dir, name);
                    try
                    {
                        base64ToFile((String) ((Map) answer.getListE().get(0)).get("Data"), target);
                        item = new ProductionItem(ProductionItem.TYPE_DOWNLOAD + ";" + name + ";" + target.getPath() + ";" + id);
                    }
                    catch (IOException e)
                    {
                        item = new ProductionItem(ProductionItem.TYPE_ERROR_ONE + ";" + e.getMessage());
                    }
                }
                else
                {
                    int type = code == ProductionItem.DOWNLOAD_FAILED ? ProductionItem.TYPE_ERROR_ONE
                            : code == ProductionItem.DOWNLOAD_DENIED ? ProductionItem.TYPE_ERROR_TWO
                            : code == ProductionItem.DOWNLOAD_INVALID ? ProductionItem.TYPE_ERROR_THREE
                            : ProductionItem.TYPE_ERROR_FOUR;
                    item = new ProductionItem(type + ";" + field(answer, 1));
                }
                fire('R', item);
            }
        });
    }

    /** The kind of an asset by its library folder: PROP_TYPE, EQUIPMENT_TYPE, BODY_TYPE, ACCESSORY_TYPE or 0. */
    public int getAssetType(String id)
    {
        String type = assetField(id, "AssetType").toLowerCase();
        if (type.startsWith("prop"))
            return PROP_TYPE;
        if (type.startsWith("equip"))
            return EQUIPMENT_TYPE;
        if (type.startsWith("bod"))
            return BODY_TYPE;
        if (type.startsWith("access"))
            return ACCESSORY_TYPE;
        return 0;
    }

    /**
     * The ignore list: ids of the listed assets this account may not use (the 3D catalogues and the
     * props panel leave them out). Priced and not purchased, or licensed to other serials only.
     */
    public ArrayList getAssetIds()
    {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < assets.size(); i++)
        {
            Map m = (Map) assets.get(i);
            String id = (String) m.get("AssetID");
            String price = m.get("AssetPrice") == null ? "null" : (String) m.get("AssetPrice");
            String[] serials = String.valueOf(m.get("AssetLicenseSN")).split(";");
            boolean priced = !price.equalsIgnoreCase("null") && Double.parseDouble(price) > 0;
            boolean licensed = serials[0].equalsIgnoreCase("null")
                    || java.util.Arrays.asList(serials).stream().anyMatch(s -> s.equalsIgnoreCase(assetSerial));
            if ((priced && !isPurchased(id)) || !licensed)
                ids.add(id);
        }
        return ids;
    }

    public String getAssetPath()
    {
        return assetPath;
    }

    public String getSoundId()
    {
        return soundId;
    }

    public void uploadAsset(String path, long id, String dir, String name, String description, float version, String kind)
    {
        fire('T', new ProductionItem(""));
        ProductionItem item;
        try
        {
            item = request("asset_upload", "id", String.valueOf(id), "dir", dir, "name", name, "description", description,
                    "version", String.valueOf(version), "kind", kind, "data", fileToBase64(path));
        }
        catch (IOException e)
        {
            item = new ProductionItem(ProductionItem.UPLOAD_FAILED + ";" + e.getMessage());
        }
        fire('P', item);
    }

    /** Sends a practice or bulk code for a file; returns the server's answer ("success;...;text"). */
    public String sendActivation(String code, int type, String fileName)
    {
        ProductionItem item = request("code_activation", "code", code, "type", String.valueOf(type), "file", fileName);
        return item.getTitle();
    }
}
