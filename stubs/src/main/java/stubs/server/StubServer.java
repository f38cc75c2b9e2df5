// Stand-in for the Minecraft server that loads a Bukkit plug-in, which is not rebuilt here: it reads
// the plug-in's plugin.yml, enables it, runs the console's lines and the scheduler 20 ticks a second,
// and keeps the players that join and are kicked.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StubServer implements Server, BukkitScheduler {
    private final PrintStream out;
    private final CommandSender console = new Sender("CONSOLE");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long currentTick;

    public StubServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Starts the server with the plug-in jar named first and runs it until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StubServer server = new StubServer(System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StubServer.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.handle(line)) {
                    return;
                }
            }
            server.tick(1);
            Thread.sleep(50);
        }
    }

    /** Loads the plug-in whose plugin.yml the loader holds, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, properties) ->
                commands.put(name.toLowerCase(), new Command(name, String.valueOf(properties.get("usage")))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Logger logger = plugin.getLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
    }

    /** Runs one console line; returns false once the line has stopped the server. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("join") && words.length == 2) {
            players.put(words[1], new Sender(words[1]));
            out.println(words[1] + " joined the game");
        } else if (words[0].equals("op") && words.length == 2) {
            operators.add(words[1]);
            out.println("Made " + words[1] + " a server operator");
        } else if (words[0].equals("as") && words.length == 3) {
            Player player = players.get(words[1]);
            if (player == null) {
                out.println(words[1] + " is not online");
            } else {
                dispatch(player, words[2]);
            }
        } else {
            dispatch(console, line);
        }
        return true;
    }

    /** Runs a command typed by the sender; its first word is the label and a leading / is allowed. */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // A false return sends the usage text unchanged; Bukkit would also replace <command>
            // in it with the typed label.
            if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage());
            }
        } catch (Exception e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
    }

    /** Advances the clock by the given number of ticks, running each task as it falls due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.run.run());
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable run, long delay) {
        Task task = new Task(currentTick + delay, run);
        tasks.add(task);
        return task;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    private record Task(long due, Runnable run) implements BukkitTask {
    }

    /** A player, or the console: never online, it holds every permission and its messages carry no name. */
    private final class Sender implements Player {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println(this == console ? message : "[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // The permission name is ignored: the console and operators pass every check, and
            // other players pass none. Bukkit answers per permission, and the permission's
            // declared default decides the answer for operators.
            return this == console || operators.contains(name);
        }

        @Override
        public void kickPlayer(String reason) {
            players.remove(name);
            out.println(name + " was kicked: " + reason);
        }
    }
}
