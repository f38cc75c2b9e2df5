/*
 * Handles the /kt command of a Bukkit plugin, which can kick every online player that lacks the
 * "KickTools" permission, either at once or after a delay in seconds, or kick one named player
 * after a delay. onEnable and onDisable only log. onCommand reads args[0] as the subcommand,
 * checks the remaining arguments, and hands delayed kicks to the server scheduler, converting
 * seconds to ticks. Player names are matched without regard to case, both when the command is
 * issued and again when the delayed task runs.
 */
package com.github.talvotec.KickTools;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class KickToolsCn extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic
        System.out.println("[server]正在加载“KT踢除工具”插件");
        getLogger().info("KT插件初始化调用成功");

    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        getLogger().info("插件卸载完毕");
    }

    /**
     * Returns true for every /kt outcome, including errors, so Bukkit does not also print the
     * plugin.yml usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("kt")) { // kicktools 插件help信息
            String helpMessageStr = "§6\nKT插件帮助信息：\n1.使用 /kt allkick 来踢出所有玩家\n2.使用 /kt wait <time> 来计时踢出所有玩家\n3.使用 /kt kowait <player> <time> 来计时踢出单个玩家";
            // One permission gates all subcommands, and the same node also exempts players from
            // the mass kicks below.
            if (sender.hasPermission("KickTools")) {
                if (args.length == 0) {  //  空命令时动作
                    sender.sendMessage(helpMessageStr);
                } else {  // switch kick指令
                    // Lowercasing args[0] lets "AllKick" and "allkick" match the same case.
                    switch (args[0].toLowerCase()) {

                        // allkick指令
                        case "allkick":
                            getLogger().info(sender.getName() + "\"使用了踢出全部玩家的指令");
                            sender.sendMessage("§c已踢出所有玩家");
                            for (Player player : Bukkit.getOnlinePlayers()) {  // 对所有在线玩家进行检测
                                // Players holding the permission stay online, including the sender
                                // when the sender is a player.
                                if(!player.hasPermission("KickTools"))
                                    player.kickPlayer("管理员"+sender.getName()+"踢出了所有玩家");  // 踢出
                            }
                            return true;

                        // wait定时踢出所有玩家
                        case "wait":
                            // Exactly one argument after "wait" is accepted, so "/kt wait 10 x"
                            // gets the usage message.
                            if(args.length!=2) {  // wait指令出错
                                sender.sendMessage("§cKT指令使用有误，请输入 /kt 查看帮助");
                            } else {  // args命令数量正确
                                final int waittime;
                                try {
                                    // A non-numeric value such as "abc" throws here, so the sender
                                    // gets the usage message and nothing is scheduled.
                                    waittime = Integer.parseInt(args[1]);
                                } catch (NumberFormatException e) {
                                    sender.sendMessage("§cKT指令使用有误，请输入 /kt 查看帮助");
                                    return true;
                                }
                                // Negative delays are refused, while zero passes and schedules the
                                // kick for the next tick.
                                if (waittime < 0) {
                                    sender.sendMessage("§cKT指令使用有误，请输入 /kt 查看帮助");
                                    return true;
                                }
                                sender.sendMessage("§6定时踢出调用成功，"+args[1]+"秒后踢出玩家");
                                getLogger().info(sender.getName() + " 使用了kt指令， "+args[1]+" 秒过后所有玩家将被踢出");

                                // The online list is read when the task fires, not now, so players
                                // who join during the wait are also kicked. For example, "/kt wait
                                // 30" becomes 600 ticks.
                                Bukkit.getScheduler().runTaskLater(this, () -> {
                                    sender.sendMessage("§c已踢出所有玩家");
                                    for (Player player : Bukkit.getOnlinePlayers()) {  // 对所有在线玩家进行检测
                                        if(!player.hasPermission("KickTools"))
                                            player.kickPlayer("管理员"+sender.getName()+"踢出了所有玩家");
                                    }
                                }, waittime * 20L);  // 延迟的时间 1s=20tick 时间调用，单位是tick
                            }
                            return true;
                        // kowait等待踢除该玩家
                        case "kowait":
                            boolean playerOn = false;
                            // At least a name and a time are required, and any further arguments
                            // are ignored.
                            if(args.length<3) {  // 没有等待时间
                                sender.sendMessage("§cKT指令使用有误，请输入 /kt 查看帮助");  // wait指令出错
                                return true;
                            }  // 没有等待时间
                            final int kowaittime;
                            try {
                                kowaittime = Integer.parseInt(args[2]);
                            } catch (NumberFormatException e) {
                                sender.sendMessage("§cKT指令使用有误，请输入 /kt 查看帮助");
                                return true;
                            }
                            if (kowaittime < 0) {
                                sender.sendMessage("§cKT指令使用有误，请输入 /kt 查看帮助");
                                return true;
                            }
                            // This loop only confirms that the named player is online at command
                            // time; the kick itself happens later.
                            for (Player player : Bukkit.getOnlinePlayers()) {  // 对所有在线玩家进行检测
                                if(player.getName().toLowerCase().equals(args[1].toLowerCase())) {
                                    playerOn=true;
                                    break;
                                }  // 判断玩家是否在线
                            }
                            if(!playerOn) {  // 玩家不存在
                                sender.sendMessage("§c玩家不存在或不在线");
                                return true;
                            } else {  // 玩家存在或在线
                                sender.sendMessage("§6定时踢出调用成功，"+args[2]+"秒后踢出玩家");
                                // The task looks the player up by name again when it runs instead
                                // of keeping the Player found above. If nobody matches by then, no
                                // one is kicked.
                                Bukkit.getScheduler().runTaskLater(this, () -> {
                                    for (Player player : Bukkit.getOnlinePlayers()) {  // 对所有在线玩家进行检测
                                        if(player.getName().toLowerCase().equals(args[1].toLowerCase())) {
                                            player.kickPlayer("管理员"+sender.getName()+"踢出了你");  // 踢出并退出循环
                                            break;
                                        }
                                    }
                                    // This confirmation is sent whether or not a matching player
                                    // was found when the task ran.
                                    sender.sendMessage("§c已踢出这个玩家");
                                }, kowaittime * 20L);  // 延迟的时间 1s=20tick 时间调用，单位是tick
                                return true;
                            }  // 玩家存在或在线

                        // 没有此命令或其他情况
                        default:
                            // After this message, control falls to the shared return true below.
                            sender.sendMessage("§c错误！未知的KT指令");
                    }
                }
            } else {  // 检测无权限
                sender.sendMessage("§c你没有权限去使用这个指令");
            }
            return true;
        }
        // Reached only for command names other than "kt", letting Bukkit handle them as
        // unrecognized.
        return false;
    }
}
