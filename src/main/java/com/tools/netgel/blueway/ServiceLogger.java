package com.tools.netgel.blueway;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ServiceLogger {

    public static void writeServiceLog(String className, String message)
    {
        final String FILENAME_FORMAT = "serviceLog_%1s.txt";

        try {
            // Messages are written only while hideLog is 0. Any other value drops them.
            if (ActivityRecognizedService.hideLog == 0) {
                // The file name uses the weekday name, e.g. serviceLog_Monday.txt, so a week later
                // the same file is appended to again.
                String dayOfTheWeek = new SimpleDateFormat("EEEE").format(new Date());
                File logFile = new File(Environment.getExternalStorageDirectory().getPath() + "/BlueWay/Log", String.format(FILENAME_FORMAT, dayOfTheWeek));
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                // The file is opened in append mode and closed after every single line, also when
                // the write fails.
                try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
                    buf.write(String.format("%1s [%2s]:%3s\r\n", new Date(), className, message));
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
