package unnamed;

/**
 * Hands out the shader helper a painter draws through.
 */
public final class ShaderHelperFactory {
    public static ShaderHelper create() {
        return new ShaderHelper();
    }
}
