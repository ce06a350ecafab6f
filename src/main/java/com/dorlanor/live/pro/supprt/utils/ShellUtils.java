package com.dorlanor.live.pro.supprt.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *     desc  : utils about shell
 * </pre>
 */
public final class ShellUtils {

    /**
     * Ends each command written to the shell's stdin, and joins collected output lines.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Throws so that even a reflective call cannot create an instance; the class only has static
     * helpers.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令并且关注结果输出
     * @param command 命令
     * @param isRooted {@code true}:\root 方式执行,{@code false}:shell 方式执行
     * @return the command result
     */
    public static CommandResult execCommand(final String command, final boolean isRooted) {
        // A single command becomes a one-element array, and output is always collected.
        String[] c = new String[1];
        c[0] = command;
        return execCommand(c, isRooted, true);
    }

    /**
     * 执行命令并且关注结果输出
     * @param commands 命令
     * @param isRooted {@code true}:\root 方式执行,{@code false}:shell 方式执行
     * @return the command result
     */
    public static CommandResult execCommand(final List<String> commands, final boolean isRooted) {
        // A null list is passed on as null, so the array overload returns a result of -1 with null
        // messages.
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isRooted, true);
    }

    /**
     * 执行命令并且关注结果输出
     * @param commands 命令
     * @param isRooted {@code true}:\root 方式执行,{@code false}:shell 方式执行
     * @return the command result
     */
    public static CommandResult execCommand(final String[] commands, final boolean isRooted) {
        return execCommand(commands, isRooted, true);
    }

    /**
     * 执行命令方法
     * @param command 命令
     * @param isRooted {@code true}:/root 方式执行,{@code false}:shell 方式执行
     * @param isNeedResultMsg {@code true}:需要结果输出,{@code false}:不需要结果输出
     * @return the command result
     */
    public static CommandResult execCommand(final String command, final boolean isRooted,
                                              final boolean isNeedResultMsg) {
        return execCommand(new String[] { command }, isRooted, isNeedResultMsg);
    }

    /**
     * 执行命令方法
     * @param commands 命令
     * @param isRooted {@code true}:/root 方式执行,{@code false}:shell 方式执行
     * @param isNeedResultMsg {@code true}:需要结果输出,{@code false}:不需要结果输出
     * @return the command result
     */
    public static CommandResult execCommand(final List<String> commands, final boolean isRooted,
                                              final boolean isNeedResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isRooted, isNeedResultMsg);
    }

    /**
     * 执行命令方法
     * @param commands 命令
     * @param isRooted {@code true}:/root 方式执行,{@code false}:shell 方式执行
     * @param isNeedResultMsg {@code true}:需要结果输出,{@code false}:不需要结果输出
     * @return the command result
     */
    public static CommandResult execCommand(final String[] commands, final boolean isRooted,
                                              final boolean isNeedResultMsg) {
        // Stays -1 when there are no commands, or when exec or waitFor throws before an exit
        // status is read.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream dos = null;
        try {
            // One shell process, "su" or "sh", runs every command in order; each command goes to
            // its stdin as one line.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            dos = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped instead of failing the whole batch.
                if (command == null) continue;
                // getBytes uses the platform default charset.
                dos.write(command.getBytes());
                dos.writeBytes(LINE_SEPARATOR);
                dos.flush();
            }
            // Without "exit" the shell keeps waiting for more input and waitFor never returns.
            dos.writeBytes("exit" + LINE_SEPARATOR);
            dos.flush();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String line;
                // The separator goes only between lines, so lines "a" and "b" give "a" + separator
                // + "b", with no trailing separator.
                if ((line = successResult.readLine()) != null) {
                    successMsg.append(line);
                    while ((line = successResult.readLine()) != null) {
                        successMsg.append(LINE_SEPARATOR).append(line);
                    }
                }
                if ((line = errorResult.readLine()) != null) {
                    errorMsg.append(line);
                    while ((line = errorResult.readLine()) != null) {
                        errorMsg.append(LINE_SEPARATOR).append(line);
                    }
                }
            }
            // The shell's exit status, which for a plain "exit" is the status of the last command
            // run; waited for after the output is read, so long output does not leave the shell
            // blocked on a full pipe.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (successResult != null) {
                try {
                    successResult.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorResult != null) {
                try {
                    errorResult.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The process is destroyed even when the commands finished normally.
            if (process != null) {
                process.destroy();
            }
        }
        // Messages are null when isNeedResultMsg is false or a failure came first; they are empty
        // strings when there was simply no output.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * 执行结果
     */
    public static class CommandResult {
        /**
         * 执举命令返回结果
         */
        public int    result;
        /**
         * 执举命令成功返回结果信息
         */
        public String successMsg;
        /**
         * 执举命令失败返回结果信息
         */
        public String errorMsg;

        /**
         * 创建一个 CommandResult
         * @param result 结果
         * @param successMsg 成功结果
         * @param errorMsg 失败结果
         */
        public CommandResult(final int result, final String successMsg, final String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

}
