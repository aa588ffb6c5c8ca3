/*
 * Runs an external command and captures its combined output and exit status in a CommandResult.
 * exec splits the command on whitespace, merges stderr into stdout, reads all output before
 * waiting for exit, and maps interruption or I/O failure to fixed negative codes. getOutputLines
 * then splits the captured text back into lines.
 */
package app.clean;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class ShellUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String EMPTY_STRING = "";

    /**
     * Throws even when reached by reflection, so the class is used only through its static
     * members.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("not support");
    }

    public static class CommandResult {
        // result of command
        /**
         * the returnCode of command
         */
        public int returnCode;
        // from stdout
        /**
         * the output of command
         */
        public String output;

        public CommandResult(int returnCode) {
            this.returnCode = returnCode;
        }

        public CommandResult(int returnCode, String output) {
            this.returnCode = returnCode;
            this.output = output;
        }

        /**
         * Splits on LINE_SEPARATOR. exec ends every line with it and split drops trailing empty
         * strings, so "a\nb\n" gives ["a","b"] with no empty tail. Null output gives an empty
         * list.
         */
        public List<String> getOutputLines() {
            List<String> result = new ArrayList<String>();
            if (output != null) {
                result.addAll(Arrays.asList(output.split(LINE_SEPARATOR)));
            }
            return result;
        }

        @Override
        public String toString() {
            return "Result{" + "returnCode=" + returnCode + ", output='" + output + '\'' + '}';
        }
    }

    /**
     * A null or empty command returns code -1 without starting a process. Tokens come from
     * StringTokenizer, which does not understand quoting: a quoted argument containing spaces
     * becomes several arguments.
     */
    public static CommandResult exec(String command) {
        CommandResult result = null;

        if (TextUtils.isEmpty(command)) {
            return new CommandResult(-1);
        }

        List<String> cmdLine = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(command);

        int cmdLineLen = st.countTokens();
        for (int i = 0; i < cmdLineLen; ++i) {
            cmdLine.add(st.nextToken());
        }

        ProcessBuilder pb = new ProcessBuilder(cmdLine);

        // With stderr merged, one reader drains both streams, so the child cannot block on a full
        // error pipe.
        pb.redirectErrorStream(true);
        StringBuilder output = new StringBuilder();

        int retValue = -1;

        Process command_process = null;

        BufferedReader result_reader = null;

        try {
            command_process = pb.start();

            result_reader = new BufferedReader(new InputStreamReader(command_process.getInputStream()));

            String line;

            // Output is read to the end before waitFor, so a child writing more than the pipe
            // holds is not left blocked while this thread waits.
            while ((line = result_reader.readLine()) != null) {
                output.append(line).append(LINE_SEPARATOR);
            }

            int status = command_process.waitFor();

            retValue = status;

            result = new CommandResult(retValue, output.toString());
        } catch (InterruptedException e) {
            // Both failure codes are negative and far from normal exit statuses: Integer.MIN_VALUE
            // + 1 for interruption and Integer.MIN_VALUE + 2 for I/O errors. Neither case keeps
            // any output.
            result = new CommandResult(Integer.MIN_VALUE + 1);
        } catch (IOException e) {
            result = new CommandResult(Integer.MIN_VALUE + 2);
        } finally {
            if (result_reader != null) {
                try {
                    result_reader.close();
                } catch (IOException ignore) {
                }
            }
            // The process is destroyed on every path, including after a failed read.
            if (command_process != null) {
                command_process.destroy();
            }
        }

        return result;
    }
}
