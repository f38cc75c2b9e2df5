/*
 * A Bukkit plugin handles the "kt" command to kick players, either at once or after a delay.
 * onEnable and onDisable only log. onCommand checks the command name, then the sender's KickTools
 * permission, then switches on the first argument. The two delayed forms read the delay with
 * parseSeconds, refuse negative results and schedule a task on the server scheduler, so the wait
 * never blocks the server thread.
 */
package com.github.talvotec.KickToolsEn;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class KickToolsEn extends JavaPlugin{
    //插件启用生命周期
    @Override
    public void onEnable() {
        System.out.println("[server]Loading KT plugin");
        getLogger().info("KT initializationed successful");
    }
    //插件禁用或服务器关闭生命周期
    @Override
    public void onDisable() {
        getLogger().info("KT plugin uninstalled successful");
    }
    /**
     * kick 命令记录
     * /kt allkick 指令 踢出所有玩家并记录
     * /kt wait 等待指定时间后踢出所有玩家并记录
     * /kt kowait 在指定时间后踢出指定玩家
     */

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other command name returns false, which Bukkit treats as not handled and answers
        // with the usage text.
        if (cmd.getName().equalsIgnoreCase("kt")) { //判断输入的指令是否符合指令
            String helpMessage = "§6\nKT help message:\n1.use /kt allkick to kick all players\n2.use /kt wait <time> to wait sometime and kick all players\n3.Use /kt kowait <player> <time> to wait sometime and kick one players";

            if(sender.hasPermission("KickTools")){//判断输入指令的人(若为玩家)是否拥有此命令的权限 拥有“KickTools”权限组
                if(args.length==0){ //若直接输入 /kt
                    sender.sendMessage(helpMessage);
                    return true;
                }
                // Lower-casing makes subcommands case-insensitive, so "AllKick" still matches
                // "allkick".
                switch(args[0].toLowerCase()){ //判断args[0]的值
                    case "allkick": //踢出所有玩家并记录
                        // /kt No.1
                        //踢出所有玩家
                        getLogger().info(sender.getName()+" use the command to kick all players"); //在控制台中记录kick使用者
                        // The confirmation is sent before the loop runs, so it appears even when
                        // nobody is kicked.
                        sender.sendMessage("§cKicked successful");
                        for (Player player : Bukkit.getOnlinePlayers()) { //踢出所有玩家
                            // Holders of KickTools are spared, so a sender who is a player stays
                            // online.
                            if(!player.hasPermission("KickTools")){
                                player.kickPlayer("Operator " + sender.getName() + " kicked all players");
                            }
                        }
                        break;
                    case "wait":
                        // /kt No.2
                        if(args.length==2){
                            int waittime = parseSeconds(args[1]);
                            // Both a negative number and text that is not a number reach this
                            // check, since parseSeconds returns -1 for text; zero passes and the
                            // kick is scheduled with no wait.
                            if(waittime<0){
                                sender.sendMessage("§cKT command [Use Error],please use /kt to see the help message");
                                return true;
                            }
                            // The delay is echoed as typed, so "030" is shown as "030" though it
                            // was parsed as 30.
                            sender.sendMessage("§6The \"Wait To Kick\"used successful,，"+args[1]+" seconds after will kick all players");
                            getLogger().info(sender.getName()+" used KT command,after "+args[1]+" seconds will kick all players");
                            // The kick is scheduled, so the server keeps running meanwhile; seconds
                            // are turned into ticks, 20 a second, e.g. 30 becomes 600.
                            Bukkit.getScheduler().runTaskLater(this, () -> {
                                sender.sendMessage("§cKicked all players");
                                for (Player player : Bukkit.getOnlinePlayers()) {
                                    if(!player.hasPermission("KickTools")){
                                        player.kickPlayer("Operator " + sender.getName() + " kicked all players");
                                    }

                                }
                            }, waittime * 20L);
                            return true;
                        }
                        else{
                            sender.sendMessage("§cKT command [Use Error],please use /kt to see the help message");
                            return true;
                        }

                    // A player name and a delay in seconds are expected; any arguments after the
                    // third are ignored.
                    case "kowait":
                        // /kt No.3
                        boolean playerOn = false;
                        if(args.length<3){
                            sender.sendMessage("§cKT command [Use Error],please use /kt to see the help message");
                            return true;
                        }
                        int kowaittime = parseSeconds(args[2]);
                        if(kowaittime<0){
                            sender.sendMessage("§cKT command [Use Error],please use /kt to see the help message");
                            return true;
                        }
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            // Names are compared without case, and the search stops at the first
                            // match.
                            if(player.getName().toLowerCase().equals(args[1].toLowerCase())){
                                playerOn = true;
                                break;
                            }
                        }
                        if(!playerOn){
                            sender.sendMessage("§cThe player is unknow or not online");
                            return true;
                        }
                        sender.sendMessage("§6The \"Wait To Kick\"used successful, "+args[2]+"seconds after will kick this player");
                        // The name is searched again when the task runs; if that player has left,
                        // nobody is kicked but the sender still gets the kicked message. Unlike
                        // the kick-all forms, this form does not spare KickTools holders.
                        Bukkit.getScheduler().runTaskLater(this, () -> {
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                if(player.getName().toLowerCase().equals(args[1].toLowerCase())){
                                    player.kickPlayer("Operator " + sender.getName() + " Kicked you");
                                    break;
                                }
                            }
                            sender.sendMessage("§cKicked this player");
                        }, kowaittime * 20L);
                        return true;
                    default:
                        sender.sendMessage("§cError!Unknow KT command");
                        break;
                }
            } else{
                sender.sendMessage("§cYou don't have the permission to use this command");
            }
            // Every path inside the kt branch returns true, including the permission refusal and
            // unknown subcommands, so Bukkit never adds its usage text here.
            return true;

        }
        return false;
    }

    // The delay in whole seconds, or -1 when the text is not a whole number, which is refused like a
    // negative delay.
    private static int parseSeconds(String text) {
        // A leading sign is accepted, so "-5" gives -5 and "abc" gives -1, and the caller refuses
        // both.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }



}
