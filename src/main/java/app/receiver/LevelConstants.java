package app.receiver;

public class LevelConstants {
    public final static int LEVEL_0 = 0x0000;
    public final static int LEVEL_1 = 0x0001;
    public final static int LEVEL_2 = 0x0002;
    public final static int LEVEL_3 = 0x0003;
    public final static int LEVEL_4 = 0x0004;
    public final static int LEVEL_5 = 0x0005;
    public final static int LEVEL_6 = 0x0006;
}
