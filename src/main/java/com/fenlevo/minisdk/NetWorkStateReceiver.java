/*
 * On each broadcast it receives, it walks every network that ConnectivityManager reports and
 * appends each one's type name and connected flag to a string builder. Any exception, including
 * one from a null service or a null NetworkInfo, is caught and its stack trace printed.
 */
package com.fenlevo.minisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = manager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            //通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                //获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                // Entries have no separator between them, giving text such as "WIFI connect is
                // trueMOBILE connect is false".
                sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
            }

            if (!sb.toString().equals("")) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
