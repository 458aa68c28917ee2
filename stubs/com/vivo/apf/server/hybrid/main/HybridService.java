package com.vivo.apf.server.hybrid.main;

// Stand-in for the APF game engine app (com.vivo.apf), which is not part of this program: its bound
// service (action com.vivo.apf.main.BindHybrid) answers the "ApfEngine" requests from an in-memory
// list of installed games. An install is accepted and its APK path kept; the package and version
// that the APK names join the list; an install of a path in refusedPaths is answered as failed.
// Nothing runs, so no game is ever running; a launch of an installed game is recorded and
// succeeds, of another fails; an uninstall drops the game from the list; a request it does not
// know is refused with code -500.

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import app.hybrid.ipc.HybridClient;
import app.hybrid.ipc.HybridServer;
import com.google.gson.Gson;
import com.vivo.apf.hybrid.common.data.InstalledGame;
import com.vivo.apf.sdk.hybrid.Request;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridService extends Service {
    /** The games installed in the engine. */
    public static final List<InstalledGame> installed = new CopyOnWriteArrayList<>();

    /** The APK paths that install requests handed to the engine. */
    public static final List<String> installedPaths = new CopyOnWriteArrayList<>();

    /** The APK paths whose install the engine answers as failed (code 0, value false). */
    public static final List<String> refusedPaths = new CopyOnWriteArrayList<>();

    /** The packages that launch requests started. */
    public static final List<String> launched = new CopyOnWriteArrayList<>();

    private final Map<String, HybridClient> clients = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private final Binder server = new Server();

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }

    private class Server extends Binder implements HybridServer {
        Server() {
            attachInterface(this, "com.vivo.apf.main.aidl.IHybridServer");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void startHybrid(String clientKey, Bundle bundle, HybridClient client, int clientId) {
            clients.put(clientKey, client);
        }

        @Override
        public void registerClient(IBinder clientCallback, String clientId) {
        }

        @Override
        public void sendMessage(String clientKey, String message) throws RemoteException {
            HybridClient client = clients.get(clientKey);
            Request request = Request.fromJsonString(message);
            if (client == null || request == null) return;
            String pkg = request.getString("pkgName");
            switch (String.valueOf(request.getAction())) {
                case "getInstalledApps":
                    client.onMessage(message, 0, gson.toJson(installed));
                    return;
                case "getInstalledAppInfo":
                    for (InstalledGame game : installed) {
                        if (game.packageName.equals(pkg)) {
                            client.onMessage(message, 0, gson.toJson(game));
                            return;
                        }
                    }
                    client.onMessage(message, -1, null);
                    return;
                case "isAppRunning":
                    client.onMessage(message, 0, "false");
                    return;
                case "checkPermissions":
                    client.onMessage(message, 0, "true");
                    return;
                case "installApp":
                    String path = request.getString("path");
                    installedPaths.add(path);
                    if (refusedPaths.contains(path)) {
                        client.onMessage(message, 0, "{\"value\":false,\"errorMsg\":\"refused\"}");
                        return;
                    }
                    PackageInfo apk = getPackageManager().getPackageArchiveInfo(path, 0);
                    if (apk != null) {
                        installed.removeIf(game -> game.packageName.equals(apk.packageName));
                        installed.add(new InstalledGame(apk.packageName, 0, 0, 1, apk.versionName, apk.versionCode, System.currentTimeMillis()));
                    }
                    client.onMessage(message, 0, "{\"value\":true}");
                    return;
                case "uninstallPackage":
                    client.onMessage(message, 0, String.valueOf(installed.removeIf(game -> game.packageName.equals(pkg))));
                    return;
                case "launchApp":
                    boolean known = installed.stream().anyMatch(game -> game.packageName.equals(pkg));
                    if (known) launched.add(pkg);
                    client.onMessage(message, 0, "{\"value\":" + known + ",\"pkg\":\"" + pkg + "\",\"errMsg\":\"" + (known ? "" : "not installed") + "\"}");
                    return;
                default:
                    client.onMessage(message, -500, null);
            }
        }
    }
}
