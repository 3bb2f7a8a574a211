/*
 * Loads the frames of an image animation, either from a file in the plugin's data folder or from a
 * per-player file in the image cache, and picks the loader from the path's ending and a config
 * value. The constructor reads the interval and loop flag from the config section, which is kept
 * so loadFrames and clone can read it again later. getFrame either holds the last frame once a
 * non-looping animation has run past its end, or defers to the base class, which wraps the index
 * and reloads through loadFrames whenever that index is 0.
 */
package net.tortanor.animatedmotd.source;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.tortanor.animatedmotd.download.ImageCache;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImageSource extends FrameSource<BufferedImage> {

    /**
     * Config keys, file endings, reader format names and metadata names used below are taken from
     * this table by index, decoded once when the class loads.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private ConfigSection config;
    /**
     * When false, playback stops on the last frame instead of wrapping back to the first.
     */
    private boolean loop;

    public ImageSource(ConfigSection config) {
        // The interval defaults to 1 tick per frame and looping defaults to true; the frame list
        // stays empty until the first refresh.
        super(config.getIntOrDefault(strings[13], 1));
        this.loop = config.getBooleanOrDefault(strings[12], true);
        this.config = config;
    }

    /**
     * XOR-decodes an entry of the string table.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 41;
                    break;
            }
            // Each character is XORed with a key chosen by its position modulo 5, so decoding an
            // already decoded string restores the original.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public BufferedImage getFrame(int i, PlayerConnection playerConnection) {
        // i / interval is integer division, so with interval 3, tick 7 and 2 frames: 7 / 3 = 2,
        // and 2 >= 2, so the last frame is returned and no reload happens.
        if (!this.loop && Math.floor(i / this.interval) >= this.frames.size()) {
            return this.frames.get(this.frames.size() - 1);
        } else {
            return super.getFrame(i, playerConnection);
        }
    }

    @Override
    public List<BufferedImage> loadFrames(PlayerData data) {
        final String location = this.config.getString(strings[14]);

        List<BufferedImage> temporaryFrames = new ArrayList<>();

        // Paths with this ending are read as multi-frame files; the other branch below yields at
        // most one frame.
        if (location.endsWith(strings[18])) {
            final File imageFile = new File(MotdManager.getInstance().getPlugin().getDataFolder(), location);

            if (imageFile.exists()) {
                try {
                    // A case-insensitive match selects the raw per-frame reader, and any other
                    // value selects the composing reader.
                    final String loaderType = this.config.getStringOrDefault(strings[16], strings[19]);

                    if (loaderType.equalsIgnoreCase(strings[17])) {
                        return readImages(imageFile);
                    } else {
                        return readComposedFrames(imageFile);
                    }
                } catch (IOException e) {
                    // A read failure is printed and yields an empty list, so for that tick the
                    // base getFrame shows the list from before the reload.
                    e.printStackTrace();
                }
            }
            return temporaryFrames;
        }

        try {
            if (location.endsWith(strings[15])) {
                File imageFile = new File(MotdManager.getInstance().getPlugin().getDataFolder(), location);

                if(imageFile.exists()){
                    final BufferedImage bufferedImage = ImageIO.read(imageFile);
                    temporaryFrames = Arrays.asList(bufferedImage);
                }
            } else if (data != null) {
                // Without player data, nothing is looked up in the cache and the list stays empty;
                // otherwise the cached file name is built from the player's name and the
                // configured location.
                File cachedImageFile = new File(ImageCache.cacheDir, MessageFormat.format(strings[20], data.getName(), location));
                if (cachedImageFile.exists()) {
                    BufferedImage bufferedImage = ImageIO.read(cachedImageFile);
                    temporaryFrames = Arrays.asList(bufferedImage);
                }
            }
        }catch (IOException e){
            // an unreadable image leaves the source without frames
        }

        return temporaryFrames;
    }

    @Override
    public FrameSource<BufferedImage> clone(){
        // The copy rereads interval and loop from the same config object and gets its own frame
        // list, though the images in it are shared.
        FrameSource fs = new ImageSource(this.config);
        fs.frames = new ArrayList<>(this.frames);
        return fs;
    }

    private static List<BufferedImage> readImages(File file) throws IOException {
        ImageInputStream imageInputStream = ImageIO.createImageInputStream(file);
        List<BufferedImage> images = new ArrayList<>();

        // Only the first reader registered for the suffix is used; if none exists, an empty list
        // is returned.
        Iterator<ImageReader> readers = ImageIO.getImageReadersBySuffix(strings[11]);

        try {
            if (readers.hasNext()) {

                ImageReader imageReader = readers.next();

                try {
                    imageReader.setInput(imageInputStream);
                    int i = 0;

                    // Frames are returned exactly as stored, without being drawn over one another.
                    while (i < imageReader.getNumImages(true)) {
                        images.add(imageReader.read(i));

                        i++;
                    }
                } finally {
                    imageReader.dispose();
                }
            }
        } finally {
            // The stream is closed and the reader disposed even when reading throws.
            if (imageInputStream != null) {
                imageInputStream.close();
            }
        }

        return images;
    }

    /**
     * Reads all frames of the file, drawing each one onto a canvas at the position given by its metadata.
     */
    public static List<BufferedImage> readComposedFrames(File file) throws IOException {
        List<BufferedImage> totalImages = new ArrayList<>();

        final String[] infoMetaDescriptors = {strings[9], strings[3], strings[7], strings[2]};
        // next() throws NoSuchElementException if no reader is registered for the format name.
        final ImageReader imageReader = ImageIO.getImageReadersByFormatName(strings[10]).next();
        ImageInputStream in = ImageIO.createImageInputStream(file);

        try {
            imageReader.setInput(in, false);

            int frameCount = imageReader.getNumImages(true);

            BufferedImage master = null;

            for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {

                BufferedImage image = imageReader.read(frameIndex);

                IIOMetadata imageMetaData = imageReader.getImageMetadata(frameIndex);

                Node imageMetaNode = imageMetaData.getAsTree(strings[5]);
                NodeList childNodes = imageMetaNode.getChildNodes();

                for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
                    Node imageMetaNodeId = childNodes.item(nodeIndex);

                    // Only child nodes with this name give a frame's size and offset; four integer
                    // attributes are read, and a non-numeric value makes Integer.valueOf throw.
                    if (imageMetaNodeId.getNodeName().equals(strings[1])) {
                        Map<String, Integer> metaData = new HashMap<>();

                        for (int attrIndex = 0; attrIndex < infoMetaDescriptors.length; attrIndex++) {
                            Node attr = imageMetaNodeId.getAttributes().getNamedItem(infoMetaDescriptors[attrIndex]);
                            metaData.put(infoMetaDescriptors[attrIndex], Integer.valueOf(attr.getNodeValue()));
                        }

                        // the first frame sets the canvas size
                        if (frameIndex == 0) {
                            int width = metaData.get(strings[8]);
                            int height = metaData.get(strings[6]);

                            master = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                        }

                        // The canvas is never cleared, so each frame is drawn over everything
                        // drawn before it, at the offset taken from its metadata.
                        master.getGraphics().drawImage(image, metaData.get(strings[0]), metaData.get(strings[4]), null);
                    }
                }

                // The shared canvas is copied because drawing the next frame would otherwise
                // change images already in the list.
                BufferedImage copyOfImage = copyImage(master);
                totalImages.add(copyOfImage);
            }

            return totalImages;
        } finally {
            imageReader.dispose();
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * copyData(null) allocates a new raster, so the result shares no pixels with the source but
     * keeps its color model and premultiplied-alpha flag.
     */
    private static BufferedImage copyImage(BufferedImage source) {
        ColorModel colorModel = source.getColorModel();
        boolean alpha = colorModel.isAlphaPremultiplied();
        WritableRaster raster = source.copyData(null);
        return new BufferedImage(colorModel, raster, alpha, null);
    }
}
