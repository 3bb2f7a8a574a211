// Stand-in for BungeeCord's console command sender (net.md_5.bungee.api.CommandSender): prints "[console] <message>" and holds every permission.
package standin.bungee;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public class ConsoleSender implements CommandSender {

    private final Consumer<String> printer;

    public ConsoleSender(Consumer<String> printer) {
        this.printer = printer;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        // BungeeCord's console sender sends the message to the proxy logger instead; here it goes
        // to the given printer with a prefix, and components below arrive as plain text.
        printer.accept("[console] " + message);
    }

    @Override
    public void sendMessages(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendMessage(BaseComponent... message) {
        sendMessage(BaseComponent.toPlainText(message));
    }

    @Override
    public void sendMessage(BaseComponent message) {
        sendMessage(message.toPlainText());
    }

    @Override
    public Collection<String> getGroups() {
        return Collections.emptySet();
    }

    @Override
    public void addGroups(String... groups) {
        throw new UnsupportedOperationException("addGroups");
    }

    @Override
    public void removeGroups(String... groups) {
        throw new UnsupportedOperationException("removeGroups");
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void setPermission(String permission, boolean value) {
        throw new UnsupportedOperationException("setPermission");
    }

    @Override
    public Collection<String> getPermissions() {
        return Collections.emptySet();
    }
}
