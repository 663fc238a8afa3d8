/*
 * Dialog button handler that opens DetailAppActivity for BatteryUsageFragment.selectedApp. It
 * copies the app's package name, percent, label, time counters and byte counts into the intent
 * extras under the keys that activity reads. After starting the activity, it removes the entry at
 * the stored position from the fragment's list and refreshes the fragment's adapter.
 */
package com.dradaria.powermanage.appmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ShowDetailClickListener implements DialogInterface.OnClickListener {
    final int position;

	final BatteryUsageFragment host;
	
	ShowDetailClickListener(BatteryUsageFragment baseFragment, int position) {
		host = baseFragment;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(host.getActivity(), DetailAppActivity.class);
        Bundle bundle = new Bundle();

        // All extras come from the static selectedApp. The position field only controls the
        // removal below.
        bundle.putString("pkgName", BatteryUsageFragment.selectedApp.getPackageName());
        
        double percent = BatteryUsageFragment.selectedApp.getPercent();
        bundle.putDouble("percent", percent);

        long cpuTime = BatteryUsageFragment.selectedApp.getCpuTime();
        bundle.putLong("cpu", cpuTime);

        long cpuFgTime = BatteryUsageFragment.selectedApp.getCpuFgTime();
        bundle.putLong("cpuFg", cpuFgTime);

        long cpuWakelockTime = BatteryUsageFragment.selectedApp.getCpuWakelockTime();
        bundle.putLong("cpuWakelock", cpuWakelockTime);

        long sensorTime = BatteryUsageFragment.selectedApp.getSensorTime();
        bundle.putLong("sensor", sensorTime);

        long bytesRec = BatteryUsageFragment.selectedApp.getByteReceived();
        bundle.putLong("byteRec", bytesRec);

        long bytesSent = BatteryUsageFragment.selectedApp.getByteSent();
        bundle.putLong("byteSent", bytesSent);

        bundle.putString("appName", BatteryUsageFragment.selectedApp.getName());

        intent.putExtras(bundle);

        host.startActivity(intent);

        // The bounds check skips the removal when the list has become shorter than position, which
        // would otherwise throw IndexOutOfBoundsException.
        if (position < host.list.size()) {
            host.list.remove(position);
            host.adapter.notifyDataSetChanged();
        }
    }
}
