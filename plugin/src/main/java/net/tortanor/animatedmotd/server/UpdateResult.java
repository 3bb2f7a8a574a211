/*
 * Holds an update check's status code and optional version.
 */
package net.tortanor.animatedmotd.server;

import com.google.common.base.Optional;

public class UpdateResult {
    private Optional<String> version;
    private final int status;

    public UpdateResult(int status, String version) {
        this.status = status;
        this.version = Optional.fromNullable(version);
    }

    public boolean isUpToDate() {
        if (ReflectionUtil.state != 0) {
            // A non-zero state accepts any odd status, such as 1; a zero state accepts only 3.
            return (status & 1) != 0;
        }
        return status == 3;
    }

    public boolean isParsingDisabled() {
        // True for statuses with bit 2 clear, such as 0 or 1.
        return (status & 2) == 0;
    }

    public Optional<String> getVersion() {
        return version;
    }
}
