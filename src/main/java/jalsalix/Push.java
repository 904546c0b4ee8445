/*
 * Defines the Talk protocol-buffer message for the protobuf Java runtime. It holds an immutable
 * Talk value, its mutable Builder, the ProType enum carried in the required Type field, and the
 * static descriptor wiring that reflection uses. Bytes come in through PARSER, whose private
 * constructor walks the wire tags and fills fields. Bytes go out through writeTo, after
 * getSerializedSize has measured the same fields. Message and builder each track which of the
 * fourteen fields are set in an int bit mask, and only fields with their bit set are written,
 * merged or reported by the has-methods.
 */
package jalsalix;

/**
 * Holder for the message type and its descriptor; the private constructor below prevents
 * instances, so every member is reached statically.
 */
public final class Push {
  private Push() {}
  /**
   * The body is empty, so the registry passed in is left unchanged; callers that register
   * extensions for every proto holder can still call it uniformly.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by Talk and Talk.Builder, so code that only reads fields can accept
   * either. Each has-method reports whether that field's presence bit is set, and each plain
   * getter returns the stored value, or the field default when unset. String fields also offer a
   * ByteString getter that returns the UTF-8 bytes.
   */
  public interface TalkOrBuilder extends com.google.protobuf.MessageOrBuilder {
    
    // required .jalsalix.Talk.ProType Type = 1;
    /**
     * <code>required .jalsalix.Talk.ProType Type = 1;</code>
     */
    boolean hasType();
    /**
     * <code>required .jalsalix.Talk.ProType Type = 1;</code>
     */
    Talk.ProType getType();
    
    // optional string Clientid = 2;
    /**
     * <code>optional string Clientid = 2;</code>
     *
     * <pre/>
     * 客户端id
     * </pre>
     */
    boolean hasClientid();
    /**
     * <code>optional string Clientid = 2;</code>
     *
     * <pre/>
     * 客户端id
     * </pre>
     */
    String getClientid();
    /**
     * <code>optional string Clientid = 2;</code>
     *
     * <pre/>
     * 客户端id
     * </pre>
     */
    com.google.protobuf.ByteString
        getClientidBytes();
    
    // optional fixed64 Msgid = 3;
    /**
     * <code>optional fixed64 Msgid = 3;</code>
     *
     * <pre/>
     * 本次消息的id 
     * </pre>
     */
    boolean hasMsgid();
    /**
     * <code>optional fixed64 Msgid = 3;</code>
     *
     * <pre/>
     * 本次消息的id 
     * </pre>
     */
    long getMsgid();
    
    // optional fixed64 Ackmsgid = 4;
    /**
     * <code>optional fixed64 Ackmsgid = 4;</code>
     *
     * <pre/>
     * 确认回执对应的消息id
     * </pre>
     */
    boolean hasAckmsgid();
    /**
     * <code>optional fixed64 Ackmsgid = 4;</code>
     *
     * <pre/>
     * 确认回执对应的消息id
     * </pre>
     */
    long getAckmsgid();
    
    // optional string Auth = 1001;
    /**
     * <code>optional string Auth = 1001;</code>
     *
     * <pre/>
     * auth
     * </pre>
     */
    boolean hasAuth();
    /**
     * <code>optional string Auth = 1001;</code>
     *
     * <pre/>
     * auth
     * </pre>
     */
    String getAuth();
    /**
     * <code>optional string Auth = 1001;</code>
     *
     * <pre/>
     * auth
     * </pre>
     */
    com.google.protobuf.ByteString
        getAuthBytes();
    
    // optional string Appid = 1002;
    /**
     * <code>optional string Appid = 1002;</code>
     *
     * <pre/>
     * appid
     * </pre>
     */
    boolean hasAppid();
    /**
     * <code>optional string Appid = 1002;</code>
     *
     * <pre/>
     * appid
     * </pre>
     */
    String getAppid();
    /**
     * <code>optional string Appid = 1002;</code>
     *
     * <pre/>
     * appid
     * </pre>
     */
    com.google.protobuf.ByteString
        getAppidBytes();
    
    // optional string Installid = 1003;
    /**
     * <code>optional string Installid = 1003;</code>
     */
    boolean hasInstallid();
    /**
     * <code>optional string Installid = 1003;</code>
     */
    String getInstallid();
    /**
     * <code>optional string Installid = 1003;</code>
     */
    com.google.protobuf.ByteString
        getInstallidBytes();
    
    // optional string Clienttype = 1004;
    /**
     * <code>optional string Clienttype = 1004;</code>
     *
     * <pre/>
     * 客户端类型
     * </pre>
     */
    boolean hasClienttype();
    /**
     * <code>optional string Clienttype = 1004;</code>
     *
     * <pre/>
     * 客户端类型
     * </pre>
     */
    String getClienttype();
    /**
     * <code>optional string Clienttype = 1004;</code>
     *
     * <pre/>
     * 客户端类型
     * </pre>
     */
    com.google.protobuf.ByteString
        getClienttypeBytes();
    
    // optional string Clientver = 1005;
    /**
     * <code>optional string Clientver = 1005;</code>
     */
    boolean hasClientver();
    /**
     * <code>optional string Clientver = 1005;</code>
     */
    String getClientver();
    /**
     * <code>optional string Clientver = 1005;</code>
     */
    com.google.protobuf.ByteString
        getClientverBytes();
    
    // optional string Nettype = 1006;
    /**
     * <code>optional string Nettype = 1006;</code>
     *
     * <pre/>
     * 网络类型
     * </pre>
     */
    boolean hasNettype();
    /**
     * <code>optional string Nettype = 1006;</code>
     *
     * <pre/>
     * 网络类型
     * </pre>
     */
    String getNettype();
    /**
     * <code>optional string Nettype = 1006;</code>
     *
     * <pre/>
     * 网络类型
     * </pre>
     */
    com.google.protobuf.ByteString
        getNettypeBytes();
    
    // optional int32 Ziptype = 1500;
    /**
     * <code>optional int32 Ziptype = 1500;</code>
     *
     * <pre/>
     * 数据压缩类型
     * </pre>
     */
    boolean hasZiptype();
    /**
     * <code>optional int32 Ziptype = 1500;</code>
     *
     * <pre/>
     * 数据压缩类型
     * </pre>
     */
    int getZiptype();
    
    // optional int32 Datatype = 1501;
    /**
     * <code>optional int32 Datatype = 1501;</code>
     *
     * <pre/>
     * 数据类型
     * </pre>
     */
    boolean hasDatatype();
    /**
     * <code>optional int32 Datatype = 1501;</code>
     *
     * <pre/>
     * 数据类型
     * </pre>
     */
    int getDatatype();
    
    // optional bytes Bussdata = 1502;
    /**
     * <code>optional bytes Bussdata = 1502;</code>
     *
     * <pre/>
     * 业务数据
     * </pre>
     */
    boolean hasBussdata();
    /**
     * <code>optional bytes Bussdata = 1502;</code>
     *
     * <pre/>
     * 业务数据
     * </pre>
     */
    com.google.protobuf.ByteString getBussdata();
    
    // optional bytes Extdata = 2000;
    /**
     * <code>optional bytes Extdata = 2000;</code>
     *
     * <pre/>
     * 扩展数据
     * </pre>
     */
    boolean hasExtdata();
    /**
     * <code>optional bytes Extdata = 2000;</code>
     *
     * <pre/>
     * 扩展数据
     * </pre>
     */
    com.google.protobuf.ByteString getExtdata();
  }
  /**
   * Protobuf type {@code jalsalix.Talk}
   */
  public static final class Talk extends
      com.google.protobuf.GeneratedMessage
      implements TalkOrBuilder {
    
    // Use Talk.newBuilder() to construct.
    private Talk(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // The library base class receives the builder first; buildPartial then overwrites every
      // field and the presence mask on the new object.
      super(builder);
      // Unknown fields kept by the builder travel into the message, so unrecognised data survives
      // a parse, merge and build round trip.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the flag is ignored. Field values stay Java defaults
     * until the static block at the bottom calls initFields.
     */
    private Talk(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }
    
    /**
     * Shared empty message. Its presence mask is zero, so every has-method on it returns false and
     * every getter returns the initFields default.
     */
    private static final Talk defaultInstance;
    public static Talk getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Instance form of getDefaultInstance, used by the library when it needs a prototype for this
     * type without naming the class.
     */
    public Talk getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Final, yet assigned in the finally block of the parsing constructor; Java allows this
     * because each constructor assigns it exactly once on every path.
     */
    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Decodes one message from the stream until tag 0 (end of input) or an end-group tag. A field
     * that repeats on the wire overwrites the earlier value, so the last occurrence wins.
     */
    private Talk(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults must be in place before the loop, because fields that are absent on the wire are
      // never touched afterwards.
      initFields();
      // Collects every tag this message does not know, so it can be written back out unchanged by
      // writeTo.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as number*8+type; readTag returns 0 at the
          // end of the input.
          int tag = input.readTag();
          switch (tag) {
            // Zero marks the end of the input (or of a length-limited sub-stream), so parsing
            // stops with whatever fields have been read.
            case 0:
              done = true;
              break;
            // Tags not matched below go to the unknown set; parseUnknownField returns false for an
            // end-group tag, which also stops the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (varint): 1*8+0.
            case 8: {
              int rawValue = input.readEnum();
              // Unrecognised numbers give null here rather than an exception.
              ProType value = ProType.valueOf(rawValue);
              if (value == null) {
                // An unknown enum number, such as 8, is kept as a raw varint under field 1 instead
                // of being dropped. The Type bit stays clear, so hasType is false and
                // isInitialized fails; the library's parseFrom methods then reject the message.
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                // Bit 0x1 is the presence bit for Type; each later field takes the next bit, up to
                // 0x2000 for Extdata.
                bitField0_ |= 0x00000001;
                Type_ = value;
              }
              break;
            }
            // Tag 18 is field 2 with wire type 2 (length-delimited): 2*8+2. The raw bytes are
            // stored and decoded to a String only when a getter asks.
            case 18: {
              bitField0_ |= 0x00000002;
              Clientid_ = input.readBytes();
              break;
            }
            // Tag 25 is field 3 with wire type 1 (fixed 64-bit): 3*8+1, so exactly eight
            // little-endian bytes follow.
            case 25: {
              bitField0_ |= 0x00000004;
              Msgid_ = input.readFixed64();
              break;
            }
            // Tag 33 is field 4, fixed 64-bit: 4*8+1.
            case 33: {
              bitField0_ |= 0x00000008;
              Ackmsgid_ = input.readFixed64();
              break;
            }
            // Tag 8010 is field 1001, length-delimited: 1001*8+2. Tags above 127 take two varint
            // bytes on the wire.
            case 8010: {
              bitField0_ |= 0x00000010;
              Auth_ = input.readBytes();
              break;
            }
            // Tag 8018 is field 1002, length-delimited: 1002*8+2.
            case 8018: {
              bitField0_ |= 0x00000020;
              Appid_ = input.readBytes();
              break;
            }
            // Tag 8026 is field 1003, length-delimited: 1003*8+2.
            case 8026: {
              bitField0_ |= 0x00000040;
              Installid_ = input.readBytes();
              break;
            }
            // Tag 8034 is field 1004, length-delimited: 1004*8+2.
            case 8034: {
              bitField0_ |= 0x00000080;
              Clienttype_ = input.readBytes();
              break;
            }
            // Tag 8042 is field 1005, length-delimited: 1005*8+2.
            case 8042: {
              bitField0_ |= 0x00000100;
              Clientver_ = input.readBytes();
              break;
            }
            // Tag 8050 is field 1006, length-delimited: 1006*8+2.
            case 8050: {
              bitField0_ |= 0x00000200;
              Nettype_ = input.readBytes();
              break;
            }
            // Tag 12000 is field 1500 with wire type 0: 1500*8+0. readInt32 truncates the varint
            // to 32 bits.
            case 12000: {
              bitField0_ |= 0x00000400;
              Ziptype_ = input.readInt32();
              break;
            }
            // Tag 12008 is field 1501, varint: 1501*8+0.
            case 12008: {
              bitField0_ |= 0x00000800;
              Datatype_ = input.readInt32();
              break;
            }
            // Tag 12018 is field 1502, length-delimited: 1502*8+2. The bytes are kept as read and
            // never decoded as text.
            case 12018: {
              bitField0_ |= 0x00001000;
              Bussdata_ = input.readBytes();
              break;
            }
            // Tag 16002 is field 2000, length-delimited: 2000*8+2. It still fits in two varint
            // bytes because it is below 16384.
            case 16002: {
              bitField0_ |= 0x00002000;
              Extdata_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the half-filled message, so Builder.mergeFrom can recover the fields read
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other stream errors are wrapped in the protobuf exception type, so callers see a single
        // exception class that still carries the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so a partial message still holds the unknown fields
        // seen so far and the final field is always assigned.
        this.unknownFields = unknownFields.build();
        // Locks extension state on the finished object; the call is part of the base class's
        // parsing contract.
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the Talk descriptor that the static block at the bottom of Push fills in.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return Push.internal_static_jalsalix_Talk_descriptor;
    }
    
    /**
     * Reflection table mapping descriptor fields to the accessor methods of Talk and Talk.Builder;
     * ensureFieldAccessorsInitialized resolves those methods on first use.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Push.internal_static_jalsalix_Talk_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Talk.class, Talk.Builder.class);
    }
    
    /**
     * Entry point for all static parseFrom and parseDelimitedFrom methods. The library parser
     * wraps parsePartialFrom and adds the required-field check on top.
     */
    public static com.google.protobuf.Parser<Talk> PARSER =
    new com.google.protobuf.AbstractParser<Talk>() {
      public Talk parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Delegates to the parsing constructor, which never checks required fields itself; that
        // check is applied by the library parse methods.
        return new Talk(input, extensionRegistry);
      }
    };
    
    @Override
    public com.google.protobuf.Parser<Talk> getParserForType() {
      return PARSER;
    }
    
    /**
     * Protobuf enum {@code jalsalix.Talk.ProType}
     */
    public enum ProType
        implements com.google.protobuf.ProtocolMessageEnum {
      /**
       * <code>SYN = 1;</code>
       *
       * <pre/>
       * 三次握手请求包
       * </pre>
       */
      SYN(0, 1),
      /**
       * <code>SYNACK = 2;</code>
       */
      SYNACK(1, 2),
      /**
       * <code>RESET = 3;</code>
       *
       * <pre/>
       * 重置包
       * </pre>
       */
      RESET(2, 3),
      /**
       * <code>REROUTE = 4;</code>
       */
      REROUTE(3, 4),
      /**
       * <code>HEART = 5;</code>
       *
       * <pre/>
       * 心跳包
       * </pre>
       */
      HEART(4, 5),
      /**
       * <code>ACK = 6;</code>
       *
       * <pre/>
       * 回执包
       * </pre>
       */
      ACK(5, 6),
      /**
       * <code>BUSSINESS = 7;</code>
       *
       * <pre/>
       * 业务消息包
       * </pre>
       */
      BUSSINESS(6, 7),
      /**
       * <code>ERR = 100;</code>
       *
       * <pre/>
       * 错误包
       * </pre>
       */
      ERR(7, 100),
      /**
       * <code>ECHO = 101;</code>
       *
       * <pre/>
       *  服务器回显包
       * </pre>
       */
      ECHO(8, 101),
      /**
       * Constructor arguments are (index, value): index is the position in the descriptor's value
       * list, and value is the wire number. For ERR these are 7 and 100.
       */
      ;
      
      /**
       * <code>SYN = 1;</code>
       *
       * <pre/>
       * 三次握手请求包
       * </pre>
       */
      public static final int SYN_VALUE = 1;
      /**
       * <code>SYNACK = 2;</code>
       */
      public static final int SYNACK_VALUE = 2;
      /**
       * <code>RESET = 3;</code>
       *
       * <pre/>
       * 重置包
       * </pre>
       */
      public static final int RESET_VALUE = 3;
      /**
       * <code>REROUTE = 4;</code>
       */
      public static final int REROUTE_VALUE = 4;
      /**
       * <code>HEART = 5;</code>
       *
       * <pre/>
       * 心跳包
       * </pre>
       */
      public static final int HEART_VALUE = 5;
      /**
       * <code>ACK = 6;</code>
       *
       * <pre/>
       * 回执包
       * </pre>
       */
      public static final int ACK_VALUE = 6;
      /**
       * <code>BUSSINESS = 7;</code>
       *
       * <pre/>
       * 业务消息包
       * </pre>
       */
      public static final int BUSSINESS_VALUE = 7;
      /**
       * <code>ERR = 100;</code>
       *
       * <pre/>
       * 错误包
       * </pre>
       */
      public static final int ERR_VALUE = 100;
      /**
       * <code>ECHO = 101;</code>
       *
       * <pre/>
       *  服务器回显包
       * </pre>
       */
      public static final int ECHO_VALUE = 101;
      
      
      /**
       * Gives the wire number, not the ordinal: ECHO returns 101.
       */
      public final int getNumber() { return value; }
      
      /**
       * Maps a wire number to a constant, returning null for numbers with no constant, such as 0,
       * 8 or 102; the parsing constructor relies on that null to divert the value into unknown
       * fields.
       */
      public static ProType valueOf(int value) {
        switch (value) {
          case 1: return SYN;
          case 2: return SYNACK;
          case 3: return RESET;
          case 4: return REROUTE;
          case 5: return HEART;
          case 6: return ACK;
          case 7: return BUSSINESS;
          case 100: return ERR;
          case 101: return ECHO;
          default: return null;
        }
      }
      
      /**
       * The library uses this map to turn wire numbers into constants without knowing the enum
       * class.
       */
      public static com.google.protobuf.Internal.EnumLiteMap<ProType>
      internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<ProType>
      internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ProType>() {
          // Shares the null-for-unknown rule of valueOf(int).
          public ProType findValueByNumber(int number) {
            return ProType.valueOf(number);
          }
        };
      
      public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
        // Looks up the descriptor by index, not by number, so HEART (index 4, number 5) gets the
        // fifth entry of the value list.
        return getDescriptor().getValues().get(index);
      }
      public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }
      public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
        // ProType is the first, and only, enum nested in Talk, hence position 0.
        return Talk.getDescriptor().getEnumTypes().get(0);
      }
      
      /**
       * Cached once because values() clones the array on every call; its order matches the index
       * argument of each constant.
       */
      private static final ProType[] VALUES = values();
      
      public static ProType valueOf(
          com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors from any other enum type, since their indexes would point at
        // unrelated constants here.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // The descriptor's index equals the constant's position in VALUES, so index 5 returns ACK.
        return VALUES[desc.getIndex()];
      }
      
      /**
       * Position in the descriptor's value list, used only for descriptor lookups.
       */
      private final int index;
      /**
       * Wire number written by writeTo and returned by getNumber.
       */
      private final int value;
      
      /**
       * Enum constructors are implicitly private; each constant fixes its two numbers here.
       */
      private ProType(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }
    
    /**
     * Presence mask: bit n is set when the (n+1)-th field was read from the wire; for example 0x5
     * means Type and Msgid are present.
     */
    private int bitField0_;
    // required .jalsalix.Talk.ProType Type = 1;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Holds SYN after initFields even when absent, so check hasType before trusting the value.
     */
    private ProType Type_;
    /**
     * <code>required .jalsalix.Talk.ProType Type = 1;</code>
     */
    public boolean hasType() {
      // Any presence check masks one bit; hasType is the one that isInitialized depends on.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .jalsalix.Talk.ProType Type = 1;</code>
     */
    public ProType getType() {
      // Returns the default SYN when the field was never read, which looks the same as a real SYN;
      // hasType tells them apart.
      return Type_;
    }
    
    // optional string Clientid = 2;
    public static final int CLIENTID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Parsing stores the ByteString, and each getter swaps
     * in whichever form it produced last.
     */
    private Object Clientid_;
    /**
     * <code>optional string Clientid = 2;</code>
     *
     * <pre/>
     * 客户端id
     * </pre>
     */
    public boolean hasClientid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string Clientid = 2;</code>
     *
     * <pre/>
     * 客户端id
     * </pre>
     */
    public String getClientid() {
      // The read is taken into a local first, so a concurrent swap of the field cannot change the
      // type between the check and the cast.
      Object ref = Clientid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decoding always succeeds; bytes that are not valid UTF-8 turn into replacement
        // characters in the returned String.
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes were valid UTF-8, so invalid input
        // keeps its original bytes for getClientidBytes and for re-serialisation.
        if (bs.isValidUtf8()) {
          Clientid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Clientid = 2;</code>
     *
     * <pre/>
     * 客户端id
     * </pre>
     */
    public com.google.protobuf.ByteString
        getClientidBytes() {
      // Inverse of getClientid: a String is encoded once and the ByteString is cached for later
      // size and write calls.
      Object ref = Clientid_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        // Caching here means getSerializedSize and writeTo encode the string once, not twice.
        Clientid_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional fixed64 Msgid = 3;
    public static final int MSGID_FIELD_NUMBER = 3;
    /**
     * Zero until set; fixed64 means the eight bytes are read and written unchanged, so negative
     * longs round-trip.
     */
    private long Msgid_;
    /**
     * <code>optional fixed64 Msgid = 3;</code>
     *
     * <pre/>
     * 本次消息的id 
     * </pre>
     */
    public boolean hasMsgid() {
      // Bit 0x4 is the third presence bit.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional fixed64 Msgid = 3;</code>
     *
     * <pre/>
     * 本次消息的id 
     * </pre>
     */
    public long getMsgid() {
      return Msgid_;
    }
    
    // optional fixed64 Ackmsgid = 4;
    public static final int ACKMSGID_FIELD_NUMBER = 4;
    /**
     * Same layout as Msgid_; always eight bytes on the wire when present.
     */
    private long Ackmsgid_;
    /**
     * <code>optional fixed64 Ackmsgid = 4;</code>
     *
     * <pre/>
     * 确认回执对应的消息id
     * </pre>
     */
    public boolean hasAckmsgid() {
      // Bit 0x8 is the fourth presence bit.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional fixed64 Ackmsgid = 4;</code>
     *
     * <pre/>
     * 确认回执对应的消息id
     * </pre>
     */
    public long getAckmsgid() {
      return Ackmsgid_;
    }
    
    // optional string Auth = 1001;
    public static final int AUTH_FIELD_NUMBER = 1001;
    /**
     * Same String-or-ByteString scheme as Clientid_, under presence bit 0x10.
     */
    private Object Auth_;
    /**
     * <code>optional string Auth = 1001;</code>
     *
     * <pre/>
     * auth
     * </pre>
     */
    public boolean hasAuth() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string Auth = 1001;</code>
     *
     * <pre/>
     * auth
     * </pre>
     */
    public String getAuth() {
      // Follows getClientid exactly: String returned as is, ByteString decoded and cached only if
      // valid UTF-8.
      Object ref = Auth_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          Auth_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Auth = 1001;</code>
     *
     * <pre/>
     * auth
     * </pre>
     */
    public com.google.protobuf.ByteString
        getAuthBytes() {
      // Encodes a cached String once and then keeps the ByteString form.
      Object ref = Auth_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        Auth_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string Appid = 1002;
    public static final int APPID_FIELD_NUMBER = 1002;
    /**
     * String-or-ByteString storage under presence bit 0x20.
     */
    private Object Appid_;
    /**
     * <code>optional string Appid = 1002;</code>
     *
     * <pre/>
     * appid
     * </pre>
     */
    public boolean hasAppid() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string Appid = 1002;</code>
     *
     * <pre/>
     * appid
     * </pre>
     */
    public String getAppid() {
      // The decoded form replaces the bytes only when they were valid UTF-8.
      Object ref = Appid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          Appid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Appid = 1002;</code>
     *
     * <pre/>
     * appid
     * </pre>
     */
    public com.google.protobuf.ByteString
        getAppidBytes() {
      // Converts to bytes and caches them for serialisation.
      Object ref = Appid_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        Appid_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string Installid = 1003;
    public static final int INSTALLID_FIELD_NUMBER = 1003;
    /**
     * String-or-ByteString storage under presence bit 0x40.
     */
    private Object Installid_;
    /**
     * <code>optional string Installid = 1003;</code>
     */
    public boolean hasInstallid() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string Installid = 1003;</code>
     */
    public String getInstallid() {
      // The same lazy decoding rule as the other string getters.
      Object ref = Installid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          Installid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Installid = 1003;</code>
     */
    public com.google.protobuf.ByteString
        getInstallidBytes() {
      Object ref = Installid_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        Installid_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string Clienttype = 1004;
    public static final int CLIENTTYPE_FIELD_NUMBER = 1004;
    /**
     * String-or-ByteString storage under presence bit 0x80.
     */
    private Object Clienttype_;
    /**
     * <code>optional string Clienttype = 1004;</code>
     *
     * <pre/>
     * 客户端类型
     * </pre>
     */
    public boolean hasClienttype() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string Clienttype = 1004;</code>
     *
     * <pre/>
     * 客户端类型
     * </pre>
     */
    public String getClienttype() {
      Object ref = Clienttype_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          Clienttype_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Clienttype = 1004;</code>
     *
     * <pre/>
     * 客户端类型
     * </pre>
     */
    public com.google.protobuf.ByteString
        getClienttypeBytes() {
      Object ref = Clienttype_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        Clienttype_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string Clientver = 1005;
    public static final int CLIENTVER_FIELD_NUMBER = 1005;
    /**
     * String-or-ByteString storage under presence bit 0x100.
     */
    private Object Clientver_;
    /**
     * <code>optional string Clientver = 1005;</code>
     */
    public boolean hasClientver() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional string Clientver = 1005;</code>
     */
    public String getClientver() {
      Object ref = Clientver_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          Clientver_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Clientver = 1005;</code>
     */
    public com.google.protobuf.ByteString
        getClientverBytes() {
      Object ref = Clientver_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        Clientver_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string Nettype = 1006;
    public static final int NETTYPE_FIELD_NUMBER = 1006;
    /**
     * String-or-ByteString storage under presence bit 0x200.
     */
    private Object Nettype_;
    /**
     * <code>optional string Nettype = 1006;</code>
     *
     * <pre/>
     * 网络类型
     * </pre>
     */
    public boolean hasNettype() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional string Nettype = 1006;</code>
     *
     * <pre/>
     * 网络类型
     * </pre>
     */
    public String getNettype() {
      // Decodes lazily and keeps the String only for valid UTF-8 input.
      Object ref = Nettype_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          Nettype_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Nettype = 1006;</code>
     *
     * <pre/>
     * 网络类型
     * </pre>
     */
    public com.google.protobuf.ByteString
        getNettypeBytes() {
      Object ref = Nettype_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        Nettype_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional int32 Ziptype = 1500;
    public static final int ZIPTYPE_FIELD_NUMBER = 1500;
    /**
     * Plain int32 varint; a negative value costs ten bytes on the wire because it is sign-extended
     * to 64 bits.
     */
    private int Ziptype_;
    /**
     * <code>optional int32 Ziptype = 1500;</code>
     *
     * <pre/>
     * 数据压缩类型
     * </pre>
     */
    public boolean hasZiptype() {
      // Bit 0x400 is the eleventh presence bit.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional int32 Ziptype = 1500;</code>
     *
     * <pre/>
     * 数据压缩类型
     * </pre>
     */
    public int getZiptype() {
      return Ziptype_;
    }
    
    // optional int32 Datatype = 1501;
    public static final int DATATYPE_FIELD_NUMBER = 1501;
    /**
     * Plain int32 varint under presence bit 0x800.
     */
    private int Datatype_;
    /**
     * <code>optional int32 Datatype = 1501;</code>
     *
     * <pre/>
     * 数据类型
     * </pre>
     */
    public boolean hasDatatype() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional int32 Datatype = 1501;</code>
     *
     * <pre/>
     * 数据类型
     * </pre>
     */
    public int getDatatype() {
      return Datatype_;
    }
    
    // optional bytes Bussdata = 1502;
    public static final int BUSSDATA_FIELD_NUMBER = 1502;
    /**
     * Opaque bytes, never decoded; EMPTY until set.
     */
    private com.google.protobuf.ByteString Bussdata_;
    /**
     * <code>optional bytes Bussdata = 1502;</code>
     *
     * <pre/>
     * 业务数据
     * </pre>
     */
    public boolean hasBussdata() {
      // Bit 0x1000 is the thirteenth presence bit.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional bytes Bussdata = 1502;</code>
     *
     * <pre/>
     * 业务数据
     * </pre>
     */
    public com.google.protobuf.ByteString getBussdata() {
      return Bussdata_;
    }
    
    // optional bytes Extdata = 2000;
    public static final int EXTDATA_FIELD_NUMBER = 2000;
    /**
     * Opaque bytes under the last presence bit, 0x2000.
     */
    private com.google.protobuf.ByteString Extdata_;
    /**
     * <code>optional bytes Extdata = 2000;</code>
     *
     * <pre/>
     * 扩展数据
     * </pre>
     */
    public boolean hasExtdata() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional bytes Extdata = 2000;</code>
     *
     * <pre/>
     * 扩展数据
     * </pre>
     */
    public com.google.protobuf.ByteString getExtdata() {
      return Extdata_;
    }
    
    /**
     * Sets every field to its default without touching the presence mask; it is called by the
     * parsing constructor and by the static block for the default instance.
     */
    private void initFields() {
      // SYN is the first listed constant, and so the default for the required enum.
      Type_ = ProType.SYN;
      Clientid_ = "";
      Msgid_ = 0L;
      Ackmsgid_ = 0L;
      Auth_ = "";
      Appid_ = "";
      Installid_ = "";
      Clienttype_ = "";
      Clientver_ = "";
      Nettype_ = "";
      Ziptype_ = 0;
      Datatype_ = 0;
      Bussdata_ = com.google.protobuf.ByteString.EMPTY;
      Extdata_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Tri-state cache: -1 means not computed yet, 0 means missing required fields, and 1 means
     * complete. The message is immutable, so the answer never changes once stored.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // Later calls return the cached answer; 1 maps to true and 0 to false.
      if (isInitialized != -1) return isInitialized == 1;
      
      // Type is the only required field, so a message is complete exactly when its bit 0x1 is set,
      // whatever else is missing.
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Emits fields in ascending field-number order, then the retained unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Measuring first memoises the size and, through the Bytes getters, caches the UTF-8 form of
      // each string field, so the writes below reuse it.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The enum goes on the wire as its number, so HEART is written as varint 5 under field 1.
        output.writeEnum(1, Type_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The Bytes getter is used so that a String value is encoded once and cached, not on every
        // write.
        output.writeBytes(2, getClientidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeFixed64(3, Msgid_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeFixed64(4, Ackmsgid_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(1001, getAuthBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(1002, getAppidBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(1003, getInstallidBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(1004, getClienttypeBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(1005, getClientverBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(1006, getNettypeBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(1500, Ziptype_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(1501, Datatype_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        // Bytes fields need no conversion and are written straight from the field.
        output.writeBytes(1502, Bussdata_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBytes(2000, Extdata_);
      }
      // Unknown tags from parsing are appended unchanged, so data from newer senders passes
      // through.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Size cache; -1 cannot be a real size, so it marks 'not yet computed'. The message is
     * immutable, so one computation stays valid.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Repeated calls, including the one inside writeTo, return the cached size.
      if (size != -1) return size;
      
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // One tag byte plus the varint number: HEART (5) costs 1 + 1 = 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, Type_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Tag, length varint and the bytes: Clientid "abc" costs 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getClientidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // One tag byte plus eight data bytes, so 9 bytes whatever the value.
        size += com.google.protobuf.CodedOutputStream
          .computeFixed64Size(3, Msgid_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFixed64Size(4, Ackmsgid_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Field numbers above 15 need a two-byte tag: Auth "abc" costs 2 + 1 + 3 = 6 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1001, getAuthBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1002, getAppidBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1003, getInstallidBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1004, getClienttypeBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1005, getClientverBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1006, getNettypeBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        // A two-byte tag plus the varint: 3 costs 2 + 1 = 3 bytes, while -1 costs 2 + 10 = 12
        // bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1500, Ziptype_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1501, Datatype_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        // The length prefix grows with the payload: 200 bytes of data need a two-byte length, so 2
        // + 2 + 200 = 204 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1502, Bussdata_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2000, Extdata_);
      }
      // Retained unknown fields count toward the size because writeTo emits them too.
      size += getUnknownFields().getSerializedSize();
      // Stored only after every field is added, so an exception part way through leaves the cache
      // at -1.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Fixed at zero; Java serialisation of the message goes through writeReplace, not the field
     * layout.
     */
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      // The library base class swaps in its own serialised form for Java serialisation, holding
      // the message's protobuf bytes; this override only delegates.
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload delegates to PARSER, which adds the required-field check that the
     * parsing constructor lacks.
     */
    public static Talk parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Talk parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Array form of parseFrom; malformed bytes and a missing Type both surface as
     * InvalidProtocolBufferException.
     */
    public static Talk parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Talk parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single message; use parseDelimitedFrom when several
     * messages share one stream.
     */
    public static Talk parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Talk parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then that many bytes as one message, so messages can be placed
     * back to back on one stream.
     */
    public static Talk parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Talk parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Works on an already open CodedInputStream, for callers that handle framing themselves.
     */
    public static Talk parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Talk parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Starts from an empty builder: no presence bits set and every field at its default.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields set in the prototype, plus its unknown fields.
     */
    public static Builder newBuilder(Talk prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder seeded with this message; changes to it never affect the immutable original.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Variant used by the library for nested builders; it passes the parent on so that onChanged
     * notifications reach it.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code jalsalix.Talk}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements TalkOrBuilder {
      /**
       * Same descriptor as Talk.getDescriptor, reachable from the builder class for reflection.
       */
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return Push.internal_static_jalsalix_Talk_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Push.internal_static_jalsalix_Talk_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Talk.class, Talk.Builder.class);
      }
      
      // Construct using jalsalix.Push.Talk.newBuilder()
      private Builder() {
        // Private so that builders come from newBuilder, toBuilder or the library; the
        // forced-initialisation hook has no work here.
        maybeForceBuilderInitialization();
      }
      
      private Builder(
          BuilderParent parent) {
        // The parent receives change notifications through onChanged, which every setter calls.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // Empty because Talk has no message-typed fields that would need sub-builders.
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each value to its default and clears its bit, so afterwards every has-method
       * returns false and build fails until Type is set again.
       */
      public Builder clear() {
        // Clears the unknown fields held by the base class before the field-by-field reset.
        super.clear();
        Type_ = ProType.SYN;
        // Both the value and the bit are reset; clearing only the value would leave hasType true
        // with the default SYN.
        bitField0_ = (bitField0_ & ~0x00000001);
        Clientid_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        Msgid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        Ackmsgid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        Auth_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        Appid_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        Installid_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        Clienttype_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        Clientver_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        Nettype_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        Ziptype_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        Datatype_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        Bussdata_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);
        Extdata_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00002000);
        return this;
      }
      
      /**
       * Copies through buildPartial, so the clone gets its own presence mask and field slots; the
       * immutable String and ByteString values are shared.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return Push.internal_static_jalsalix_Talk_descriptor;
      }
      
      public Talk getDefaultInstanceForType() {
        return Talk.getDefaultInstance();
      }
      
      /**
       * Strict form of buildPartial: fails when Type was never set.
       */
      public Talk build() {
        Talk result = buildPartial();
        // A builder without Type set raises an UninitializedMessageException here rather than
        // producing a message that cannot be serialised as complete.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Snapshots the builder into a new Talk without checking required fields. Values are copied
       * even for unset fields, which at that point hold defaults, so the result's getters behave
       * like a parsed message.
       */
      public Talk buildPartial() {
        // The constructor also takes over the builder's unknown fields.
        Talk result = new Talk(this);
        // Copying bit by bit keeps the builder's mask and the message's mask in the same layout;
        // bit 0x1 here becomes bit 0x1 there.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Copied whatever the bit says, so an unset Type arrives as SYN with hasType false.
        result.Type_ = Type_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        // The raw String-or-ByteString object is shared; both forms are immutable, so sharing is
        // sound.
        result.Clientid_ = Clientid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.Msgid_ = Msgid_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.Ackmsgid_ = Ackmsgid_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.Auth_ = Auth_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.Appid_ = Appid_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.Installid_ = Installid_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.Clienttype_ = Clienttype_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.Clientver_ = Clientver_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.Nettype_ = Nettype_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.Ziptype_ = Ziptype_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.Datatype_ = Datatype_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.Bussdata_ = Bussdata_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.Extdata_ = Extdata_;
        // Assigned last, after every value is in place.
        result.bitField0_ = to_bitField0_;
        // Tells the base class the message is built, so the next change notifies the parent again.
        onBuilt();
        return result;
      }
      
      /**
       * A Talk takes the typed fast path; any other Message goes through the reflective merge of
       * the base class.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof Talk) {
          return mergeFrom((Talk)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Copies only the fields that are set in other, overwriting the builder's values for those
       * fields and leaving all others untouched. Unknown fields are appended.
       */
      public Builder mergeFrom(Talk other) {
        // Merging the shared empty message changes nothing, so the method returns early on an
        // identity match.
        if (other == Talk.getDefaultInstance()) return this;
        // Presence is checked first so that the default SYN of an unset source never overwrites a
        // set Type here.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasClientid()) {
          // String fields are copied in their stored form, String or ByteString, so no decode or
          // encode happens during the merge.
          bitField0_ |= 0x00000002;
          // Reading the field directly, rather than calling getClientid, keeps invalid UTF-8 bytes
          // intact.
          Clientid_ = other.Clientid_;
          onChanged();
        }
        if (other.hasMsgid()) {
          // Scalars go through their setters, which set the bit and call onChanged.
          setMsgid(other.getMsgid());
        }
        if (other.hasAckmsgid()) {
          setAckmsgid(other.getAckmsgid());
        }
        if (other.hasAuth()) {
          bitField0_ |= 0x00000010;
          Auth_ = other.Auth_;
          onChanged();
        }
        if (other.hasAppid()) {
          bitField0_ |= 0x00000020;
          Appid_ = other.Appid_;
          onChanged();
        }
        if (other.hasInstallid()) {
          bitField0_ |= 0x00000040;
          Installid_ = other.Installid_;
          onChanged();
        }
        if (other.hasClienttype()) {
          bitField0_ |= 0x00000080;
          Clienttype_ = other.Clienttype_;
          onChanged();
        }
        if (other.hasClientver()) {
          bitField0_ |= 0x00000100;
          Clientver_ = other.Clientver_;
          onChanged();
        }
        if (other.hasNettype()) {
          bitField0_ |= 0x00000200;
          Nettype_ = other.Nettype_;
          onChanged();
        }
        if (other.hasZiptype()) {
          setZiptype(other.getZiptype());
        }
        if (other.hasDatatype()) {
          setDatatype(other.getDatatype());
        }
        if (other.hasBussdata()) {
          // setBussdata rejects null, but a source message always holds a non-null ByteString, at
          // least EMPTY.
          setBussdata(other.getBussdata());
        }
        if (other.hasExtdata()) {
          setExtdata(other.getExtdata());
        }
        // Appends the source's unknown fields to those already held; nothing here removes
        // duplicates.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Same rule as the message's check, but recomputed on every call because a builder can
       * change.
       */
      public final boolean isInitialized() {
        if (!hasType()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Parses from the stream and merges the result into this builder. On a parse error the
       * fields read so far are still merged before the exception goes on.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Talk parsedMessage = null;
        try {
          // parsePartialFrom skips the required-field check, so a builder can be filled from a
          // partial message and completed by later setters.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Recovers the partly read message that the parsing constructor attached to the
          // exception.
          parsedMessage = (Talk) e.getUnfinishedMessage();
          // Rethrown after the finally block below has merged the partial fields.
          throw e;
        } finally {
          // Null only when the parse failed without a partial message attached.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence mask, with the same bit layout as Talk's, which buildPartial
       * copies bit for bit.
       */
      private int bitField0_;
      
      // required .jalsalix.Talk.ProType Type = 1;
      private ProType Type_ = ProType.SYN;
      /**
       * <code>required .jalsalix.Talk.ProType Type = 1;</code>
       */
      public boolean hasType() {
        // Bit 0x1 set means Type was given by setType or a merge.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required .jalsalix.Talk.ProType Type = 1;</code>
       */
      public ProType getType() {
        return Type_;
      }
      /**
       * <code>required .jalsalix.Talk.ProType Type = 1;</code>
       */
      public Builder setType(ProType value) {
        // Null is refused because an unset Type is expressed by a clear bit, not by a null value.
        if (value == null) {
          throw new NullPointerException();
        }
        // The bit is set even when the value equals the default, so setType(SYN) makes the field
        // present and written.
        bitField0_ |= 0x00000001;
        Type_ = value;
        // Notifies a parent builder, if any, that this child changed.
        onChanged();
        return this;
      }
      /**
       * <code>required .jalsalix.Talk.ProType Type = 1;</code>
       */
      public Builder clearType() {
        // The bit must be cleared so that build rejects the builder until Type is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        // The value returns to SYN, the same default used by initFields and clear.
        Type_ = ProType.SYN;
        onChanged();
        return this;
      }
      
      // optional string Clientid = 2;
      private Object Clientid_ = "";
      /**
       * <code>optional string Clientid = 2;</code>
       *
       * <pre/>
       * 客户端id
       * </pre>
       */
      public boolean hasClientid() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string Clientid = 2;</code>
       *
       * <pre/>
       * 客户端id
       * </pre>
       */
      public String getClientid() {
        // Unlike the message getter, the builder keeps the decoded String even when the bytes were
        // not valid UTF-8. A later getClientidBytes then re-encodes that String instead of
        // returning the original bytes.
        Object ref = Clientid_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          // The decoded String replaces the bytes in the builder's field.
          Clientid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Clientid = 2;</code>
       *
       * <pre/>
       * 客户端id
       * </pre>
       */
      public com.google.protobuf.ByteString
          getClientidBytes() {
        // Encodes a String value once and keeps the ByteString in the field, so buildPartial
        // passes the encoded form on.
        Object ref = Clientid_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Clientid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Clientid = 2;</code>
       *
       * <pre/>
       * 客户端id
       * </pre>
       */
      public Builder setClientid(
          String value) {
        // Null is refused; an absent value is expressed with clearClientid.
        if (value == null) {
          throw new NullPointerException();
        }
        // Bit 0x2 marks Clientid as present, even for the empty string.
        bitField0_ |= 0x00000002;
        Clientid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Clientid = 2;</code>
       *
       * <pre/>
       * 客户端id
       * </pre>
       */
      public Builder clearClientid() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // The default instance's value is "", since initFields sets it for every string field.
        Clientid_ = getDefaultInstance().getClientid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Clientid = 2;</code>
       *
       * <pre/>
       * 客户端id
       * </pre>
       */
      public Builder setClientidBytes(
          com.google.protobuf.ByteString value) {
        // The ByteString form is stored without any UTF-8 check; getClientid decodes it later with
        // replacement characters if needed.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        // Stores the bytes as given, so they are written back unchanged if no String getter
        // converts them first.
        Clientid_ = value;
        onChanged();
        return this;
      }
      
      // optional fixed64 Msgid = 3;
      private long Msgid_ ;
      /**
       * <code>optional fixed64 Msgid = 3;</code>
       *
       * <pre/>
       * 本次消息的id 
       * </pre>
       */
      public boolean hasMsgid() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional fixed64 Msgid = 3;</code>
       *
       * <pre/>
       * 本次消息的id 
       * </pre>
       */
      public long getMsgid() {
        return Msgid_;
      }
      /**
       * <code>optional fixed64 Msgid = 3;</code>
       *
       * <pre/>
       * 本次消息的id 
       * </pre>
       */
      public Builder setMsgid(long value) {
        // Any long is accepted; fixed64 stores all 64 bits, so negative ids round-trip.
        bitField0_ |= 0x00000004;
        Msgid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional fixed64 Msgid = 3;</code>
       *
       * <pre/>
       * 本次消息的id 
       * </pre>
       */
      public Builder clearMsgid() {
        // Clearing resets the bit and the value together, so hasMsgid is false and getMsgid
        // returns 0.
        bitField0_ = (bitField0_ & ~0x00000004);
        Msgid_ = 0L;
        onChanged();
        return this;
      }
      
      // optional fixed64 Ackmsgid = 4;
      private long Ackmsgid_ ;
      /**
       * <code>optional fixed64 Ackmsgid = 4;</code>
       *
       * <pre/>
       * 确认回执对应的消息id
       * </pre>
       */
      public boolean hasAckmsgid() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional fixed64 Ackmsgid = 4;</code>
       *
       * <pre/>
       * 确认回执对应的消息id
       * </pre>
       */
      public long getAckmsgid() {
        return Ackmsgid_;
      }
      /**
       * <code>optional fixed64 Ackmsgid = 4;</code>
       *
       * <pre/>
       * 确认回执对应的消息id
       * </pre>
       */
      public Builder setAckmsgid(long value) {
        // Bit 0x8 marks Ackmsgid as present, even when the value is 0.
        bitField0_ |= 0x00000008;
        Ackmsgid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional fixed64 Ackmsgid = 4;</code>
       *
       * <pre/>
       * 确认回执对应的消息id
       * </pre>
       */
      public Builder clearAckmsgid() {
        // Clearing drops bit 0x8 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000008);
        Ackmsgid_ = 0L;
        onChanged();
        return this;
      }
      
      // optional string Auth = 1001;
      private Object Auth_ = "";
      /**
       * <code>optional string Auth = 1001;</code>
       *
       * <pre/>
       * auth
       * </pre>
       */
      public boolean hasAuth() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string Auth = 1001;</code>
       *
       * <pre/>
       * auth
       * </pre>
       */
      public String getAuth() {
        // Decodes any stored bytes and keeps the String regardless of UTF-8 validity, like the
        // other builder string getters.
        Object ref = Auth_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          Auth_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Auth = 1001;</code>
       *
       * <pre/>
       * auth
       * </pre>
       */
      public com.google.protobuf.ByteString
          getAuthBytes() {
        // Caches the encoded form so later size and write calls in the built message skip the
        // conversion.
        Object ref = Auth_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Auth_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Auth = 1001;</code>
       *
       * <pre/>
       * auth
       * </pre>
       */
      public Builder setAuth(
          String value) {
        // Null is refused; an empty Auth is still distinct from an unset one through bit 0x10.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        Auth_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Auth = 1001;</code>
       *
       * <pre/>
       * auth
       * </pre>
       */
      public Builder clearAuth() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // Resets to "" taken from the default instance.
        Auth_ = getDefaultInstance().getAuth();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Auth = 1001;</code>
       *
       * <pre/>
       * auth
       * </pre>
       */
      public Builder setAuthBytes(
          com.google.protobuf.ByteString value) {
        // Raw bytes are accepted without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        Auth_ = value;
        onChanged();
        return this;
      }
      
      // optional string Appid = 1002;
      private Object Appid_ = "";
      /**
       * <code>optional string Appid = 1002;</code>
       *
       * <pre/>
       * appid
       * </pre>
       */
      public boolean hasAppid() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string Appid = 1002;</code>
       *
       * <pre/>
       * appid
       * </pre>
       */
      public String getAppid() {
        // Decodes Appid bytes and caches the String unconditionally.
        Object ref = Appid_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          Appid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Appid = 1002;</code>
       *
       * <pre/>
       * appid
       * </pre>
       */
      public com.google.protobuf.ByteString
          getAppidBytes() {
        Object ref = Appid_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Appid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Appid = 1002;</code>
       *
       * <pre/>
       * appid
       * </pre>
       */
      public Builder setAppid(
          String value) {
        // Null is refused; the field becomes present under bit 0x20.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        Appid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Appid = 1002;</code>
       *
       * <pre/>
       * appid
       * </pre>
       */
      public Builder clearAppid() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // Resets to "" from the default instance and drops bit 0x20.
        Appid_ = getDefaultInstance().getAppid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Appid = 1002;</code>
       *
       * <pre/>
       * appid
       * </pre>
       */
      public Builder setAppidBytes(
          com.google.protobuf.ByteString value) {
        // Raw bytes are stored without a UTF-8 check and marked present under bit 0x20.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        Appid_ = value;
        onChanged();
        return this;
      }
      
      // optional string Installid = 1003;
      private Object Installid_ = "";
      /**
       * <code>optional string Installid = 1003;</code>
       */
      public boolean hasInstallid() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional string Installid = 1003;</code>
       */
      public String getInstallid() {
        // Decodes Installid bytes and caches the String unconditionally.
        Object ref = Installid_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          Installid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Installid = 1003;</code>
       */
      public com.google.protobuf.ByteString
          getInstallidBytes() {
        Object ref = Installid_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Installid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Installid = 1003;</code>
       */
      public Builder setInstallid(
          String value) {
        // Null is refused; the field becomes present under bit 0x40.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        Installid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Installid = 1003;</code>
       */
      public Builder clearInstallid() {
        bitField0_ = (bitField0_ & ~0x00000040);
        // Resets to "" from the default instance and drops bit 0x40.
        Installid_ = getDefaultInstance().getInstallid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Installid = 1003;</code>
       */
      public Builder setInstallidBytes(
          com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        Installid_ = value;
        onChanged();
        return this;
      }
      
      // optional string Clienttype = 1004;
      private Object Clienttype_ = "";
      /**
       * <code>optional string Clienttype = 1004;</code>
       *
       * <pre/>
       * 客户端类型
       * </pre>
       */
      public boolean hasClienttype() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string Clienttype = 1004;</code>
       *
       * <pre/>
       * 客户端类型
       * </pre>
       */
      public String getClienttype() {
        // Decodes Clienttype bytes and caches the String unconditionally.
        Object ref = Clienttype_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          Clienttype_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Clienttype = 1004;</code>
       *
       * <pre/>
       * 客户端类型
       * </pre>
       */
      public com.google.protobuf.ByteString
          getClienttypeBytes() {
        Object ref = Clienttype_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Clienttype_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Clienttype = 1004;</code>
       *
       * <pre/>
       * 客户端类型
       * </pre>
       */
      public Builder setClienttype(
          String value) {
        // Null is refused; the field becomes present under bit 0x80.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        Clienttype_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Clienttype = 1004;</code>
       *
       * <pre/>
       * 客户端类型
       * </pre>
       */
      public Builder clearClienttype() {
        bitField0_ = (bitField0_ & ~0x00000080);
        // Resets to "" and drops bit 0x80.
        Clienttype_ = getDefaultInstance().getClienttype();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Clienttype = 1004;</code>
       *
       * <pre/>
       * 客户端类型
       * </pre>
       */
      public Builder setClienttypeBytes(
          com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        Clienttype_ = value;
        onChanged();
        return this;
      }
      
      // optional string Clientver = 1005;
      private Object Clientver_ = "";
      /**
       * <code>optional string Clientver = 1005;</code>
       */
      public boolean hasClientver() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional string Clientver = 1005;</code>
       */
      public String getClientver() {
        // Decodes Clientver bytes and caches the String unconditionally.
        Object ref = Clientver_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          Clientver_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Clientver = 1005;</code>
       */
      public com.google.protobuf.ByteString
          getClientverBytes() {
        Object ref = Clientver_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Clientver_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Clientver = 1005;</code>
       */
      public Builder setClientver(
          String value) {
        // Null is refused; the field becomes present under bit 0x100.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        Clientver_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Clientver = 1005;</code>
       */
      public Builder clearClientver() {
        bitField0_ = (bitField0_ & ~0x00000100);
        // Resets to "" and drops bit 0x100.
        Clientver_ = getDefaultInstance().getClientver();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Clientver = 1005;</code>
       */
      public Builder setClientverBytes(
          com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        Clientver_ = value;
        onChanged();
        return this;
      }
      
      // optional string Nettype = 1006;
      private Object Nettype_ = "";
      /**
       * <code>optional string Nettype = 1006;</code>
       *
       * <pre/>
       * 网络类型
       * </pre>
       */
      public boolean hasNettype() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional string Nettype = 1006;</code>
       *
       * <pre/>
       * 网络类型
       * </pre>
       */
      public String getNettype() {
        // Decodes Nettype bytes and caches the String unconditionally.
        Object ref = Nettype_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          Nettype_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string Nettype = 1006;</code>
       *
       * <pre/>
       * 网络类型
       * </pre>
       */
      public com.google.protobuf.ByteString
          getNettypeBytes() {
        Object ref = Nettype_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          Nettype_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Nettype = 1006;</code>
       *
       * <pre/>
       * 网络类型
       * </pre>
       */
      public Builder setNettype(
          String value) {
        // Null is refused; the field becomes present under bit 0x200.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        Nettype_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Nettype = 1006;</code>
       *
       * <pre/>
       * 网络类型
       * </pre>
       */
      public Builder clearNettype() {
        bitField0_ = (bitField0_ & ~0x00000200);
        // Resets to "" and drops bit 0x200.
        Nettype_ = getDefaultInstance().getNettype();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Nettype = 1006;</code>
       *
       * <pre/>
       * 网络类型
       * </pre>
       */
      public Builder setNettypeBytes(
          com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        Nettype_ = value;
        onChanged();
        return this;
      }
      
      // optional int32 Ziptype = 1500;
      private int Ziptype_ ;
      /**
       * <code>optional int32 Ziptype = 1500;</code>
       *
       * <pre/>
       * 数据压缩类型
       * </pre>
       */
      public boolean hasZiptype() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional int32 Ziptype = 1500;</code>
       *
       * <pre/>
       * 数据压缩类型
       * </pre>
       */
      public int getZiptype() {
        return Ziptype_;
      }
      /**
       * <code>optional int32 Ziptype = 1500;</code>
       *
       * <pre/>
       * 数据压缩类型
       * </pre>
       */
      public Builder setZiptype(int value) {
        // Any int is accepted, but negative values cost ten bytes on the wire.
        bitField0_ |= 0x00000400;
        Ziptype_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 Ziptype = 1500;</code>
       *
       * <pre/>
       * 数据压缩类型
       * </pre>
       */
      public Builder clearZiptype() {
        // Clearing drops bit 0x400 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000400);
        Ziptype_ = 0;
        onChanged();
        return this;
      }
      
      // optional int32 Datatype = 1501;
      private int Datatype_ ;
      /**
       * <code>optional int32 Datatype = 1501;</code>
       *
       * <pre/>
       * 数据类型
       * </pre>
       */
      public boolean hasDatatype() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional int32 Datatype = 1501;</code>
       *
       * <pre/>
       * 数据类型
       * </pre>
       */
      public int getDatatype() {
        return Datatype_;
      }
      /**
       * <code>optional int32 Datatype = 1501;</code>
       *
       * <pre/>
       * 数据类型
       * </pre>
       */
      public Builder setDatatype(int value) {
        // Bit 0x800 marks Datatype as present, even when the value is 0.
        bitField0_ |= 0x00000800;
        Datatype_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 Datatype = 1501;</code>
       *
       * <pre/>
       * 数据类型
       * </pre>
       */
      public Builder clearDatatype() {
        // Clearing drops bit 0x800 and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000800);
        Datatype_ = 0;
        onChanged();
        return this;
      }
      
      // optional bytes Bussdata = 1502;
      private com.google.protobuf.ByteString Bussdata_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes Bussdata = 1502;</code>
       *
       * <pre/>
       * 业务数据
       * </pre>
       */
      public boolean hasBussdata() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional bytes Bussdata = 1502;</code>
       *
       * <pre/>
       * 业务数据
       * </pre>
       */
      public com.google.protobuf.ByteString getBussdata() {
        return Bussdata_;
      }
      /**
       * <code>optional bytes Bussdata = 1502;</code>
       *
       * <pre/>
       * 业务数据
       * </pre>
       */
      public Builder setBussdata(com.google.protobuf.ByteString value) {
        // Null is refused; pass ByteString.EMPTY for present-but-empty data.
        if (value == null) {
          throw new NullPointerException();
        }
        // The ByteString is stored by reference; it is immutable, so later use of the caller's
        // copy cannot change it.
        bitField0_ |= 0x00001000;
        Bussdata_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bytes Bussdata = 1502;</code>
       *
       * <pre/>
       * 业务数据
       * </pre>
       */
      public Builder clearBussdata() {
        bitField0_ = (bitField0_ & ~0x00001000);
        // Resets to the default instance's EMPTY value.
        Bussdata_ = getDefaultInstance().getBussdata();
        onChanged();
        return this;
      }
      
      // optional bytes Extdata = 2000;
      private com.google.protobuf.ByteString Extdata_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes Extdata = 2000;</code>
       *
       * <pre/>
       * 扩展数据
       * </pre>
       */
      public boolean hasExtdata() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional bytes Extdata = 2000;</code>
       *
       * <pre/>
       * 扩展数据
       * </pre>
       */
      public com.google.protobuf.ByteString getExtdata() {
        return Extdata_;
      }
      /**
       * <code>optional bytes Extdata = 2000;</code>
       *
       * <pre/>
       * 扩展数据
       * </pre>
       */
      public Builder setExtdata(com.google.protobuf.ByteString value) {
        // Null is refused, so Extdata_ is never null and computeBytesSize can always measure it.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00002000;
        Extdata_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bytes Extdata = 2000;</code>
       *
       * <pre/>
       * 扩展数据
       * </pre>
       */
      public Builder clearExtdata() {
        bitField0_ = (bitField0_ & ~0x00002000);
        // Resets to EMPTY and drops bit 0x2000.
        Extdata_ = getDefaultInstance().getExtdata();
        onChanged();
        return this;
      }
    }
    
    static {
      // Built through the noInit constructor, so no parsing or builder is involved.
      defaultInstance = new Talk(true);
      // Defaults are applied after construction; the presence mask stays zero, so every has-method
      // on the default instance is false.
      defaultInstance.initFields();
    }
  }
  
  /**
   * Filled by the assigner in the static block below; getDescriptor on Talk and its Builder reads
   * it.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_jalsalix_Talk_descriptor;
  /**
   * Filled together with the descriptor; internalGetFieldAccessorTable on Talk and its Builder
   * returns it.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_jalsalix_Talk_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor set by the assigner, from which the message and enum
   * descriptors are taken.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialised descriptor of the proto file, split into string pieces and joined with + into one
    // element; the library parses it in the call at the end of this block.
    java.lang.String[] descriptorData = {
      "\n\npush.proto\022\tpushproto\"\206\003\n\004Talk\022%\n\004Typ" +
      "e\030\001 \002(\0162\027.pushproto.Talk.ProType\022\020\n\010Cli" +
      "entid\030\002 \001(\t\022\r\n\005Msgid\030\003 \001(\006\022\020\n\010Ackmsgid\030" +
      "\004 \001(\006\022\r\n\004Auth\030\351\007 \001(\t\022\016\n\005Appid\030\352\007 \001(\t\022\022\n" +
      "\tInstallid\030\353\007 \001(\t\022\023\n\nClienttype\030\354\007 \001(\t\022" +
      "\022\n\tClientver\030\355\007 \001(\t\022\020\n\007Nettype\030\356\007 \001(\t\022\020" +
      "\n\007Ziptype\030\334\013 \001(\005\022\021\n\010Datatype\030\335\013 \001(\005\022\021\n\010" +
      "Bussdata\030\336\013 \001(\014\022\020\n\007Extdata\030\320\017 \001(\014\"l\n\007Pr" +
      "oType\022\007\n\003SYN\020\001\022\n\n\006SYNACK\020\002\022\t\n\005RESET\020\003\022\013" +
      "\n\007REROUTE\020\004\022\t\n\005HEART\020\005\022\007\n\003ACK\020\006\022\r\n\tBUSSI" +
      "NESS\020\007\022\007\n\003ERR\020d\022\010\n\004ECHO\020e"
    };
    // Callback the library runs once it has built the file descriptor; it stores the results in
    // the static fields above.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Must be assigned first, because the next statement reads it through getDescriptor().
          descriptor = root;
          // Talk is the first message type in the file, hence position 0.
          internal_static_jalsalix_Talk_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name array must list the fields in descriptor order, because the table pairs each
          // name with the field at the same position and derives the accessor method names, such
          // as getType or hasType, from it.
          internal_static_jalsalix_Talk_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_jalsalix_Talk_descriptor,
              new String[] { "Type", "Clientid", "Msgid", "Ackmsgid", "Auth", "Appid", "Installid", "Clienttype", "Clientver", "Nettype", "Ziptype", "Datatype", "Bussdata", "Extdata", });
          // Null means there are no extensions to register for this file.
          return null;
        }
      };
    // Builds the file descriptor from the serialised data with an empty dependency list, then runs
    // the assigner above; it happens once, when Push is first initialised.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
